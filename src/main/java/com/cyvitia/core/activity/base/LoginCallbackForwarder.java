package com.cyvitia.core.activity.base;

import com.cyvitia.core.social.FacebookSession;
import com.cyvitia.core.social.SocialLoginCallback;

/**
 * Class for forwarding facebook login callbacks to the activity
 */
final class LoginCallbackForwarder implements SocialLoginCallback {
    /**
     * The activity to notify about events in
     */
    final SocialLoginActivity activity;

    LoginCallbackForwarder(SocialLoginActivity activity){
        this.activity = activity;
    }

    /**
     * Called when a login attempt was successful or not
     * @param fbUser The Facebook user object
     * @param error The login error, if any
     */
    @Override
    public final void onLoginResult(FacebookSession.FacebookUser fbUser, Exception error) {
        // Every login result is passed to the activity, which ignores it unless a subclass
        // overrides onFacebookResult.
        activity.onFacebookResult(fbUser, error);
    }
}
