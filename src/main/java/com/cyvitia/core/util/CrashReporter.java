/*
 * Forwards user identity and error reports to Crashlytics. logError records the message and
 * exception there and, when an exception is given, also writes its stack trace to the Android log.
 */
package com.cyvitia.core.util;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

public final class CrashReporter {

    public static void setUserInfo(String userEmail, String userName, String userId) {
        Crashlytics.setUserEmail(userEmail);
        Crashlytics.setUserName(userName);
        Crashlytics.setUserIdentifier(userId);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        Crashlytics.log(Log.ERROR, tag, message);
        Crashlytics.logException(throwable);
        if (throwable != null) {
            Log.e(tag, Log.getStackTraceString(throwable));
        }
    }
}
