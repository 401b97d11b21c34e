// Stand-in for Google Play services' ConnectionResult (common library), with the obfuscated member
// names the app calls. Sign-in is not rebuilt, so a result never carries a resolution.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public final class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    /** The error code (getErrorCode()), as GooglePlusManager reads it. */
    public final int c;
    /** The same error code, under the name SocialLoginActivity reads. */
    public final int errorCode;

    public ConnectionResult(int errorCode) {
        this.c = errorCode;
        this.errorCode = errorCode;
    }

    /** hasResolution(): there is no resolution to start without Play services. */
    public boolean a() {
        return false;
    }

    /** startResolutionForResult(Activity, int): with no resolution there is nothing to start. */
    public void a(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }
}
