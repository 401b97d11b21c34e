package com.cyvitia.core.social;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.k;
import com.google.android.gms.common.api.l;
import com.google.android.gms.common.api.m;
import com.google.android.gms.common.internal.az;

import java.util.HashSet;
import java.util.Set;

/**
 * <p>Listens for connection events and handles errors that may happen during
 * connection.</p>
 *
 */
final class ConnectionListener implements com.google.android.gms.common.api.j, k, l {

    /**
     * The manager whose fields this listener updates.
     */
    final GooglePlusManager client;

    /**
     * Construct the object
     *
     * @param client GooglePlusManager
     */
    private ConnectionListener(GooglePlusManager client) {
        this.client = client;
    }

    /**
     * The byte argument is unused and only selects this constructor.
     */
    ConnectionListener(GooglePlusManager client, byte b) {
        this(client);
    }

    /**
     * Loads the profile once connected.
     */
    @Override
    public final void a(Bundle bundle) {
        // The profile may be null here, yet listeners are still notified with 0.
        client.profile = GooglePlusProfile.load(client.googleApiClient);
        client.notifyListener(0);
    }

    /**
     * Called when the client is temporarily disconnected; reconnects.
     */
    @Override
    public final void a(int i) {
        // Reconnects immediately, whatever the suspension cause.
        client.googleApiClient.c();
    }

    @Override
    public final m a(String s) {
        // Asks for the Plus scope only while authInProgress is set; otherwise no further auth is
        // requested.
        if (client.authInProgress.get()) {
            Set<Scope> set = new HashSet<>();
            set.add(com.google.android.gms.plus.Plus.SCOPE_PLUS_LOGIN);
            az.b(!(set.isEmpty()), "A non-empty scope set is required if further auth is needed.");

            final m mVar = new m(true, set);
            return mVar;
        } else {
            final m mVar2 = new m(false, null);
            return mVar2;
        }
    }

    @Override
    public final boolean b(String s) {
        // Marks auth as finished once the server auth code arrives.
        client.authInProgress.set(false);
        return true;
    }

    /**
     * Called when {@code googleApiClient} fails to connect.
     *
     * @param result Result details
     */
    @Override
    public final void a(ConnectionResult result) {
        handleConnectionFailure(result);
    }

    /**
     * <p>Handles connection failure by attempting to resolve the error.</p>
     * <p/>
     * <p>Sets {@link GooglePlusManager#connectionResult} and calls to resolve the error. See {@link
     * GooglePlusManager#resolveConnectionFailure()} for more information.</p>
     *
     * @param result A {@link ConnectionResult} that is returned when the client
     *               fails to connect to Google Play services.
     */
    private void handleConnectionFailure(ConnectionResult result) {
        // Ignores failures while a resolution is running, so an earlier result is not overwritten.
        if (!client.resolving) {
            client.connectionResult = result;
            client.resolveConnectionFailure();
        }
    }
}
