// Stand-in for the InMobi ad SDK's typed config helpers used by the monetization config; the same
// reads as SdkUtils.
package com.inmobi.commons.internal;

import android.content.Context;

import java.util.Map;

public final class SdkUtil {
	public static Context getContext() {
		return SdkUtils.getContext();
	}

	public static Object getObject(Map<String, Object> map, String key) {
		return SdkUtils.getValue(map, key);
	}

	public static boolean getBoolean(Map<String, Object> map, String key) {
		return SdkUtils.getBoolean(map, key);
	}

	public static int getInt(Map<String, Object> map, String key, int min, int max) {
		return SdkUtils.getInt(map, key, min, max);
	}

	public static long getLong(Map<String, Object> map, String key, long defaultValue) {
		return SdkUtils.getLong(map, key, defaultValue);
	}

	public static String getString(Map<String, Object> map, String key) {
		return SdkUtils.getString(map, key);
	}

	public static Map<String, Object> mergeMaps(Map<String, Object> override, Map<String, Object> base) {
		return SdkUtils.mergeMaps(override, base);
	}
}
