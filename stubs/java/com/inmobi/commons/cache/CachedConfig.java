// Stand-in for the InMobi ad SDK: one cached config entry; rawData stays null until data arrives.
package com.inmobi.commons.cache;

import java.util.Map;

public final class CachedConfig {
	public Object rawData;

	/** The parsed config, or null when the entry holds no map. */
	public Map<String, Object> getData() {
		return rawData instanceof Map ? (Map<String, Object>) rawData : null;
	}
}
