// Stand-in for the InMobi ad SDK: base of the event builders; there is no analytics store or server
// here, so a saved event is written to logcat (android.util.Log).
package com.inmobi.commons.analytics.db;

import android.util.Log;

public abstract class AnalyticsFunctions {
	public abstract AnalyticsEvent createEvent();

	protected void saveEvent(AnalyticsEvent event) {
		Log.i("InMobi", "Event " + event.type + " session " + event.sessionId + " at " + event.eventTime
				+ (event.params != null ? " " + event.params : ""));
	}
}
