// Stand-in for Google Play services' GoogleApiClient (common library, obfuscated as h), with the
// obfuscated and the public member names the app calls. Play services are not on this device, so
// the client never connects: connect() reports SERVICE_MISSING to the connection-failed listeners
// on the main thread, as the real client does when Play services are missing.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class h {

    private final Context context;
    private final List<k> failedListeners;

    h(Context context, List<k> failedListeners) {
        this.context = context;
        this.failedListeners = failedListeners;
    }

    /** getContext() */
    public Context a() {
        return context;
    }

    /** connect() */
    public void c() {
        connect();
    }

    /** disconnect() */
    public void d() {
        disconnect();
    }

    /** isConnected() */
    public boolean f() {
        return isConnected();
    }

    public void connect() {
        final List<k> listeners = new ArrayList<k>(failedListeners);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (k listener : listeners) {
                    listener.a(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
                }
            }
        });
    }

    /** Nothing is open, so there is nothing to close. */
    public void disconnect() {
    }

    public boolean isConnected() {
        return false;
    }

    public boolean isConnecting() {
        return false;
    }

    public void reconnect() {
        disconnect();
        connect();
    }
}
