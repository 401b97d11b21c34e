package com.facebook.login;

/**
 * Reads login state the Facebook SDK keeps package-private, which is why this app helper lives
 * in the SDK's package.
 */
public final class LoginManagerFixes {

    private LoginManagerFixes() {
    }

    /**
     * @return The request code the SDK's login activity result comes back with
     */
    public static int getLoginRequestCode() {
        // Package-private in the SDK, hence this class's package.
        return LoginClient.getLoginRequestCode();
    }

    /**
     * @return True while the login manager still holds a login request waiting for its result
     */
    public static boolean isLoginPending() {
        // Null means no login request is waiting.
        return LoginManager.getInstance().getPendingLoginRequest() != null;
    }
}
