// Stand-in for Google Play services' GoogleApiClient (common library, obfuscated as h), with the
// obfuscated and the public member names the app calls. Sign-in is not rebuilt: connect() signs in
// with the device's first Google account (Android's AccountManager) and calls the connection
// callbacks on the main thread, as the real client does; with no such account it reports
// SERVICE_MISSING to the connection-failed listeners.
package com.google.android.gms.common.api;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.List;

public class h {

    private final Context context;
    private final List<j> callbacks;
    private final List<k> failedListeners;
    private boolean connected;

    h(Context context, List<j> callbacks, List<k> failedListeners) {
        this.context = context;
        this.callbacks = callbacks;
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
        // Posts on every call, so a second connect() runs the callbacks again.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connected = AccountManager.get(context).getAccountsByType("com.google").length > 0;
                if (connected) {
                    for (j callback : callbacks) {
                        callback.a((Bundle) null);
                    }
                } else {
                    for (k listener : failedListeners) {
                        listener.a(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
                    }
                }
            }
        });
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        // Always false here, even while connect() waits on its post.
        return false;
    }

    public void reconnect() {
        disconnect();
        connect();
    }
}
