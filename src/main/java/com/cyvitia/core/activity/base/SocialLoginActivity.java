/*
 * Base activity that sets up a Facebook session and, when a boolean resource enables it, a Google+
 * client, and keeps both across recreation through the saved instance state. onCreate restores
 * session fields, login-pending and Google flags that onSaveInstanceState wrote under the same
 * keys, so those two methods must agree on every key. Activity results go first to the Facebook
 * callback manager (or restart a stale login) and then to the Google client. Back presses are
 * offered to the topmost visible fragment before the default handling.
 */
package com.cyvitia.core.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginManagerFixes;
import com.facebook.share.model.ShareContent;
import com.cyvitia.core.BoolIds;
import com.cyvitia.core.analytics.Analytics;
import com.cyvitia.core.fragment.Checkable;
import com.cyvitia.core.social.DismissListener;
import com.cyvitia.core.social.FacebookSession;
import com.cyvitia.core.social.GooglePlusManager;
import com.cyvitia.core.social.GooglePlusProfile;
import com.cyvitia.core.social.ResolutionListener;
import com.cyvitia.core.social.SocialLoginCallback;
import com.cyvitia.core.util.AppHelper;

import java.util.List;
import java.util.ListIterator;

/**
 * Log in to social networks
 *
 * @see #getGoogleAccount()
 * @see #loginIfNoUser()
 */
public class SocialLoginActivity extends AppCompatActivity implements DismissListener,
        ResolutionListener {
    /**
     * Extra state carried across recreation under "state_bundle"; after onCreate it is never null,
     * since it is either restored or replaced by an empty Bundle.
     */
    public Bundle savedState = null;
    /**
     * Client for google play services
     */
    public GooglePlusManager googleClient = null;
    /**
     * Listener for facebook login
     */
    private final SocialLoginCallback callback = new LoginCallbackForwarder(this);
    /**
     * Helps to log in to Facebook
     */
    public final FacebookSession facebookSession
            = new FacebookSession(this, callback);

    /**
     * Gets the currently logged in google user if any
     *
     * @return A user or null if not logged in on google
     */
    public final GooglePlusProfile getGoogleAccount() {
        // Null both when Google+ support is off, so no client was built, and when the client has
        // no profile yet.
        return googleClient != null ? googleClient.profile : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            savedState = savedInstanceState.getBundle("state_bundle");
        }
        // Covers a first launch and also a saved state that lacks the nested bundle.
        if (savedState == null) {
            savedState = new Bundle();
        }
        //set up the Facebook session and restore its state
        FacebookSdk.sdkInitialize((facebookSession.activity != null ? facebookSession.activity
                : facebookSession.fragment.getActivity()).getApplicationContext());
        // The callback manager must exist before the login callback is registered below and before
        // onActivityResult forwards to it; onDestroy sets it back to null.
        facebookSession.callbackManager = CallbackManager.Factory.create();
        if (savedInstanceState != null) {
            // These three values are read back from the keys written in onSaveInstanceState.
            facebookSession.user = (FacebookSession.FacebookUser) savedInstanceState.getParcelable("facebook_user");
            facebookSession.shareContent = (ShareContent) savedInstanceState.getParcelable("share_content");
            facebookSession.loginPending = savedInstanceState.getBoolean("is_login_pending");
        }
        // A share that was still set when the activity was recreated is started again at once.
        if (facebookSession.shareContent != null) {
            facebookSession.share();
        }
        LoginManager.getInstance().registerCallback(facebookSession.callbackManager,
                new FacebookSession.LoginResultCallback(facebookSession));
        // The Google client exists only when this resource is true, so every later use of
        // googleClient checks it for null first.
        if (Boolean.valueOf(getResources().getBoolean(BoolIds.support_googleplus))) {
            googleClient = new GooglePlusManager(this, this);
        }
        if (googleClient != null) {
            //restore the google client state
            if (savedInstanceState == null) {
                // On a fresh start a code is required exactly when an account name is stored: a
                // non-empty name gives true, an empty or missing one gives false.
                googleClient.codeRequired.set(!TextUtils.isEmpty(googleClient.accountName));
                googleClient.resolving = false;
            } else {
                // Both flags default to false when the keys are absent, for example when the state
                // was saved while no client existed.
                googleClient.codeRequired.set(savedInstanceState.getBoolean("google_codeRequired", false));
                googleClient.resolving = savedInstanceState.getBoolean("resolving_error", false);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.updateActiveState(getApplicationContext());
    }

    @Override
    public void onStop() {
        if (googleClient != null) {
            // Disconnecting only a connected client keeps repeated stops harmless.
            if (googleClient.googleApiClient.isConnected()) {
                googleClient.googleApiClient.disconnect();
            }
        }
        Analytics.updateActiveState(getApplicationContext());
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        new StringBuilder("onActivityResult: requestCode: ").append(requestCode).append(", resultCode: ")
                .append(resultCode).append(", mCallbackManager: ").append(facebookSession.callbackManager);
        boolean forwardToCallbackManager = true;
        // When the login request returns while the session still marks a login as pending but the
        // login manager reports none, the login is started again and this result is kept from the
        // callback manager.
        if (LoginManagerFixes.getLoginRequestCode() == requestCode && facebookSession.loginPending
                && !LoginManagerFixes.isLoginPending()) {
            facebookSession.login();
            forwardToCallbackManager = false;
        }
        if (forwardToCallbackManager) {
            facebookSession.callbackManager.onActivityResult(requestCode, resultCode, result);
        }
        if (googleClient != null) {
            //result of resolving a google connection error
            if (requestCode == 151032289) {
                // The resolution attempt has ended whatever its outcome, so the resolving flag is
                // cleared before the result is handled.
                googleClient.resolving = false;
                if (resultCode == RESULT_OK) {
                    // On success a new connection is started only if the client is neither
                    // connected nor already connecting.
                    if (!googleClient.googleApiClient.isConnected() && !googleClient.googleApiClient.isConnecting()) {
                        googleClient.googleApiClient.connect();
                    }
                } else {
                    // On failure the listener gets the stored connection error code, or 13 when no
                    // connection result was stored.
                    googleClient.notifyListener(googleClient.connectionResult != null
                            ? googleClient.connectionResult.errorCode : 13);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("facebook_user", facebookSession.user);
        outState.putParcelable("share_content", facebookSession.shareContent);
        // The login manager's own pending state is saved, not the session field, so onCreate
        // restores what the manager reported at save time.
        outState.putBoolean("is_login_pending", LoginManagerFixes.isLoginPending());
        if (googleClient != null) {
            outState.putBoolean("google_codeRequired", googleClient.codeRequired.get());
            outState.putBoolean("resolving_error", googleClient.resolving);
        }
        // Nesting the bundle lets onCreate read it back as a whole under the same key.
        outState.putBundle("state_bundle", savedState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Clearing these references leaves the session holding nothing tied to the destroyed
        // activity.
        facebookSession.activity = null;
        facebookSession.fragment = null;
        facebookSession.callbackManager = null;
        super.onDestroy();
    }

    /**
     * Call this to try to log in to facebook
     *
     * @return True if logging in, false if already logged in
     */
    public final boolean loginIfNoUser() {
        boolean loggingIn;
        // An existing Facebook user means no new login is started and false is returned.
        if (facebookSession.user != null) {
            loggingIn = false;
        } else {
            facebookSession.login();
            loggingIn = true;
        }
        return loggingIn;
    }

    /**
     * Called with the result of a Facebook login. Does nothing by default
     *
     * @param fbUser The Facebook user
     * @param error The login error, if any
     */
    protected void onFacebookResult(FacebookSession.FacebookUser fbUser, Exception error) {
    }

    @Override
    public final void onDismissed() {
        if (googleClient != null) {
            GooglePlusManager.noOp();
        }
    }

    /**
     * Called when a google connection error needs resolving. Does nothing by default
     *
     * @param client The {@link GooglePlusManager} that has the error
     * @param errorCode The error code
     */
    @Override
    public void onResolveError(GooglePlusManager client, int errorCode) {
    }

    /**
     * Lets the topmost visible fragment handle the back press first
     */
    @Override
    public void onBackPressed() {
        boolean canDismiss = false;
        // The list is walked from its end backwards, so the last added fragment is checked first.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            ListIterator<Fragment> fIterator = fragments.listIterator(fragments.size());
            while (fIterator.hasPrevious()) {
                Fragment fragment = fIterator.previous();
                if (fragment != null && fragment.isVisible()) {
                    // Only a Checkable found for this fragment decides; without one canDismiss
                    // stays false.
                    Checkable checkable = AppHelper.findInstanceOf(Checkable.class, fragment);
                    if (checkable != null) {
                        canDismiss = checkable.canDismiss();
                    }
                    // The search stops at the first visible fragment, so fragments below it are
                    // never asked.
                    break;
                }
            }
        }
        // When the top fragment answers true the default back action is skipped; with no
        // fragments, no visible one, or no Checkable, it runs as usual.
        if (!canDismiss) {
            super.onBackPressed();
        }
    }
}
