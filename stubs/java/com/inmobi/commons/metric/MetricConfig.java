// Stand-in for the InMobi ad SDK: the metric logging settings, kept as the map they came from.
package com.inmobi.commons.metric;

import java.util.HashMap;
import java.util.Map;

public final class MetricConfig {
	Map values = new HashMap();

	public void setFromMap(Map config) {
		values = config;
	}
}
