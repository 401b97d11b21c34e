/*
 * Identifies the dialog StartupActivity showed, so onSingleChoice can act per dialog.
 */
package com.cyvitia.core.activity.startup;

public enum StartupActivity$DIALOG_IDS
{
    NO_NETWORK,
    ENABLE_GPS,
    ERROR_ACCOUNT_REGISTRATION,
    ERROR_PHOTO_UPLOAD,
    ERROR_FB_CANNOT_CONNECT,
    ERROR_LOGIN,
    ERROR_PASSWORD_RESET,
    ERROR_NO_GOOGLE_PLAY,
    SUCCESS_PASSWORD_RESET;
}
