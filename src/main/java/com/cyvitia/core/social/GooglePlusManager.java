/*
 * Builds a Google Play services API client for the given activity with the Plus API and the Plus
 * login scope, and registers one ConnectionListener for both of the builder's listener sets. That
 * listener writes back into this object's public fields: on connection it loads the profile and
 * calls notifyListener(0), and on failure, unless resolving is already true, it stores
 * connectionResult and calls resolveConnectionFailure. authInProgress is read and cleared by the
 * listener, never set here.
 */
package com.cyvitia.core.social;

import android.app.Activity;
import android.content.IntentSender;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.az;
import com.google.android.gms.internal.pm;

import java.util.concurrent.atomic.AtomicBoolean;

public class GooglePlusManager {

    static final String TAG = GooglePlusManager.class.getName();
    /**
     * Read by ConnectionListener to decide whether to return the Plus login scope set, and reset
     * to false in its b(String).
     */
    public final AtomicBoolean authInProgress = new AtomicBoolean(false);

    /**
     * Result of the last failed connection attempt, set by {@link ConnectionListener}.
     */
    public ConnectionResult connectionResult;
    public final String serverClientId = null;
    /**
     * Keeps a second failure from starting another resolution: ConnectionListener ignores failures
     * while this is true.
     */
    public boolean resolving;
    /**
     * Whether a server auth code is to be requested, kept across activity restarts
     */
    public final AtomicBoolean codeRequired = new AtomicBoolean(false);
    /**
     * The signed-in account's name, null until known
     */
    public String accountName;
    /**
     * GoogleAPI Client
     */
    public com.google.android.gms.common.api.h googleApiClient;
    /**
     * Profile Information
     */
    public GooglePlusProfile profile;
    /**
     * Connection Listener
     */
    private ConnectionListener connectionListener;
    /**
     * Resolution listener
     */
    ResolutionListener listener;

    public GooglePlusManager(android.support.v7.app.AppCompatActivity activity, ResolutionListener listener) {
        this.listener = listener;
        // One instance serves both listener roles because ConnectionListener implements all three
        // callback interfaces; it keeps a reference back to this manager.
        connectionListener = new ConnectionListener(this, (byte) 0);

        // Builder to construct Google API client

        final com.google.android.gms.common.api.i builder = new com.google.android.gms.common.api.i(activity);
        az.a(connectionListener, "Listener must not be null");
        builder.c.add(connectionListener);

        az.a(connectionListener, "Listener must not be null");
        builder.d.add(connectionListener);

        if (!TextUtils.isEmpty(serverClientId)) {
            final pm clientSettings = new pm();
            clientSettings.a = true;
            clientSettings.b = true;
            az.a((Object) serverClientId);
            az.b(clientSettings.c == null || clientSettings.c.equals(serverClientId), "two different server client ids provided");
            clientSettings.c = serverClientId;
            clientSettings.d = az.a(connectionListener);
            builder.e = clientSettings.a();
        }
        final com.google.android.gms.common.api.i plusBuilder = builder.a(com.google.android.gms.plus.Plus.API);
        final Scope plusScope = com.google.android.gms.plus.Plus.SCOPE_PLUS_LOGIN;
        az.a(plusScope, "Scope must not be null");
        plusBuilder.a.add(plusScope);

        // Assigned after the listener and scope are registered; ConnectionListener and
        // resolveConnectionFailure both dereference googleApiClient, so it has to be set before
        // any callback arrives.
        googleApiClient = builder.b();
    }

    /**
     * Notifies the resolution listener
     *
     * @param errorCode Error code, 0 once the profile has been loaded
     */
    public final void notifyListener(final int errorCode) {
        if (this.connectionListener != null) {
            this.listener.onResolveError(GooglePlusManager.this, errorCode);
        }
    }

    /**
     * Resolves connection failure
     */
    public final void resolveConnectionFailure() {
        // Does nothing when no failure has been recorded yet.
        if (connectionResult != null) {
            // Chooses between two paths: when connectionResult.a() is true, the result is handed
            // to the client's Activity with request code 151032289 and resolving stays true;
            // otherwise an ErrorDialogFragment is shown for error code connectionResult.c and
            // resolving is cleared.
            if (connectionResult.a()) {
                try {
                    this.resolving = true;
                    android.content.Context c = this.googleApiClient.a();
                    if (c instanceof Activity) {
                        this.connectionResult.a(
                                (Activity) c, 151032289);
                    }
                } catch (IntentSender.SendIntentException e) {
                    // On SendIntentException resolving is cleared so later failures are handled
                    // again, and googleApiClient.c() is called, the same call ConnectionListener
                    // makes on a temporary disconnect.
                    this.resolving = false;
                    this.googleApiClient.c();
                }
            } else {
                int errorCode = this.connectionResult.c;
                android.content.Context c = this.googleApiClient.a();
                // The dialog needs the support FragmentManager, so it is only shown when the
                // client's context is a FragmentActivity; its arguments carry the error code and
                // ErrorDialogFragment's own request code 151032290.
                if (c instanceof android.support.v4.app.FragmentActivity) {
                    final ErrorDialogFragment dialog = new ErrorDialogFragment();
                    dialog.setArguments(ErrorDialogFragment.createArguments(errorCode));

                    android.support.v4.app.FragmentManager fragmentManager = ((android.support.v4.app.FragmentActivity) c).getSupportFragmentManager();
                    android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // Added with a tag and no container view, so it is shown only as a dialog; on
                    // dismissal it calls the Activity's DismissListener if it has one.
                    transaction.add(dialog, "google_error_dialogue");
                    transaction.commit();
                }
                // Cleared even when no dialog could be shown, so the next failure goes through
                // resolution again.
                this.resolving = false;
            }
        }
    }

    public static void noOp() {
        // Intentionally empty.
    }
}
