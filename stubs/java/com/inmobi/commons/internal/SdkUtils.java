// Stand-in for the InMobi ad SDK's helpers: the SDK context (null, as the SDK is never started here)
// and typed reads from parsed config maps. A missing or mistyped value throws
// IllegalArgumentException; getInt clamps to [min, max]; getLong falls back to its default.
package com.inmobi.commons.internal;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class SdkUtils {
	static Context context;

	public static Context getContext() {
		return context;
	}

	public static Object getValue(Map map, String key) {
		Object value = map.get(key);
		if (value == null) {
			throw new IllegalArgumentException("Missing config value " + key);
		}
		return value;
	}

	public static boolean getBoolean(Map map, String key) {
		Object value = getValue(map, key);
		if (!(value instanceof Boolean)) {
			throw new IllegalArgumentException("Not a boolean: " + key);
		}
		return (Boolean) value;
	}

	public static int getInt(Map map, String key, int min, long max) {
		Object value = getValue(map, key);
		if (!(value instanceof Number)) {
			throw new IllegalArgumentException("Not a number: " + key);
		}
		return (int) Math.max(min, Math.min(max, ((Number) value).longValue()));
	}

	public static long getLong(Map map, String key, long defaultValue) {
		Object value = map.get(key);
		return value instanceof Number ? ((Number) value).longValue() : defaultValue;
	}

	public static String getString(Map map, String key) {
		Object value = getValue(map, key);
		if (!(value instanceof String)) {
			throw new IllegalArgumentException("Not a string: " + key);
		}
		return (String) value;
	}

	public static Map getMap(Map map, String key) {
		Object value = getValue(map, key);
		if (!(value instanceof Map)) {
			throw new IllegalArgumentException("Not a map: " + key);
		}
		return (Map) value;
	}

	/** A copy of base with the entries of override put over it; nested maps are merged the same way. */
	public static Map mergeMaps(Map override, Map base) {
		Map<Object, Object> merged = new HashMap<Object, Object>();
		if (base != null) {
			merged.putAll(base);
		}
		if (override != null) {
			for (Object entry : override.entrySet()) {
				Map.Entry e = (Map.Entry) entry;
				Object old = merged.get(e.getKey());
				merged.put(e.getKey(), old instanceof Map && e.getValue() instanceof Map
						? mergeMaps((Map) e.getValue(), (Map) old) : e.getValue());
			}
		}
		return merged;
	}
}
