/*
 * Callback taking a user name or email to reset; StartupActivity implements it.
 */
package com.cyvitia.core.activity.startup;

public interface PasswordResetListener
{
    void resetPassword(String userNameOrEmail);
}
