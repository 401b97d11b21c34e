// Stand-in for the Crashlytics crash-reporting kit: nothing is reported; log lines, user details
// and non-fatal exceptions go to logcat (android.util.Log).
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.l;

public class Crashlytics extends l {
	private static final String TAG = "Crashlytics";

	public static void log(int priority, String tag, String msg) {
		Log.println(priority, tag, String.valueOf(msg));
	}

	public static void logException(Throwable throwable) {
		if (throwable != null) {
			Log.w(TAG, "Non-fatal exception", throwable);
		}
	}

	public static void setUserIdentifier(String identifier) {
		Log.d(TAG, "User identifier: " + identifier);
	}

	public static void setUserName(String name) {
		Log.d(TAG, "User name: " + name);
	}

	public static void setUserEmail(String email) {
		Log.d(TAG, "User email: " + email);
	}

	public static class Builder {

		/** The core's settings change nothing here: this kit only writes to logcat. */
		public Builder core(CrashlyticsCore core) {
			return this;
		}

		public Crashlytics build() {
			return new Crashlytics();
		}
	}
}
