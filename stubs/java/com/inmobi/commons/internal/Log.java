// Stand-in for the InMobi ad SDK's logger: writes to logcat (android.util.Log).
package com.inmobi.commons.internal;

public final class Log {
	private static final String TAG = "InMobi";

	public static void debug(String message) {
		android.util.Log.d(TAG, message);
	}

	public static void debug(String tag, String message, Exception e) {
		android.util.Log.d(tag, message, e);
	}

	public static void error(String tag, String message, Exception e) {
		android.util.Log.e(tag, message, e);
	}

	public static void verbose() {
	}
}
