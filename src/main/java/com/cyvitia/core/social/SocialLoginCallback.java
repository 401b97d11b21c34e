/*
 * Single callback for a Facebook login outcome, given the user and an exception.
 */
package com.cyvitia.core.social;

public interface SocialLoginCallback {

    void onLoginResult(FacebookSession.FacebookUser user, Exception exception);
}
