// Stand-in for the InMobi ad SDK: one analytics event ("ss" session start, "es" session end).
package com.inmobi.commons.analytics.db;

public final class AnalyticsEvent {
	public final String type;
	public String params;
	public String sessionId;
	public long sessionTime;
	public long eventTime;

	public AnalyticsEvent(String type) {
		this.type = type;
	}
}
