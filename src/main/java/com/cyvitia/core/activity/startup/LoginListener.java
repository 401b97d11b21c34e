/*
 * Callbacks for the login screen's actions; StartupActivity implements all five.
 */
package com.cyvitia.core.activity.startup;

public interface LoginListener
{
    void loginWithCredentials(CharSequence login, CharSequence password);
    void onFacebookLoginRequested();
    void onGooglePlusLoginRequested();
    void openRegistration();
    void openResetPassword();
}
