// Stand-in for the InMobi ad SDK: the attribution switch of the analytics config; off unless set.
package com.inmobi.commons.analytics.config;

public final class AttributionConfig {
	public boolean enabled;
}
