/*
 * Callback receiving registration data; StartupActivity implements it with RegisterTask.
 */
package com.cyvitia.core.activity.startup;

public interface RegistrationListener
{
    void registerWithData(RegistrationData data);
}
