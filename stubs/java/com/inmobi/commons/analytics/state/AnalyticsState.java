// Stand-in for the InMobi ad SDK: whether analytics is switched on; it never is here.
package com.inmobi.commons.analytics.state;

public final class AnalyticsState {
	static boolean enabled;

	public static boolean isEnabled() {
		return enabled;
	}
}
