/*
 * Which flow StartupActivity last started; saved and restored by ordinal.
 */
package com.cyvitia.core.activity.startup;

enum StartupActivity$CURRENT_STATE
{
    Undefined,
    LogWithCyvitia,
    LogWithFacebook,
    LogWithGooglePlus,        
    ResetPassword
}
