// Stand-in for the InMobi ad SDK's analytics session, kept in memory: an id and a start time in
// seconds, set by initSession and refreshSession and removed by clearSession.
package com.inmobi.commons.analytics.util;

import android.content.Context;

import java.util.UUID;

public final class AnalyticsSession {
	public static String appId;
	private static String sessionId;
	private static long sessionTime;

	public static synchronized void initSession(Context context) {
		if (sessionId == null) {
			sessionId = UUID.randomUUID().toString();
			sessionTime = System.currentTimeMillis() / 1000;
		}
	}

	/** Moves the session time of an open session to now. */
	public static synchronized void refreshSession(Context context) {
		if (sessionId != null) {
			sessionTime = System.currentTimeMillis() / 1000;
		}
	}

	public static synchronized void clearSession(Context context) {
		sessionId = null;
		sessionTime = 0;
	}

	public static synchronized String getSessionId(Context context) {
		return sessionId;
	}

	public static synchronized long getSessionTime(Context context) {
		return sessionTime;
	}
}
