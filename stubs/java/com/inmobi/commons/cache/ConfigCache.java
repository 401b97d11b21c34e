// Stand-in for the InMobi ad SDK's config cache: there is no ad config server here, so entries are
// kept in memory, one per key, and never receive data; listeners are therefore never called.
package com.inmobi.commons.cache;

import android.content.Context;

import com.inmobi.commons.internal.CommonsException;

import java.util.HashMap;
import java.util.Map;

public final class ConfigCache {
	private static final Map<String, CachedConfig> entries = new HashMap<String, CachedConfig>();

	private static synchronized CachedConfig entry(String key) {
		CachedConfig config = entries.get(key);
		if (config == null) {
			config = new CachedConfig();
			entries.put(key, config);
		}
		return config;
	}

	/** Throws when called without a context. */
	public static CachedConfig get(String key, Context context, Map<String, String> params,
			ConfigUpdateListener listener) throws CommonsException {
		if (context == null) {
			throw new CommonsException(-1);
		}
		return entry(key);
	}

	public static CachedConfig fetch(String key, Context context, Map<String, String> params,
			ConfigUpdateListener listener) {
		return entry(key);
	}

	public static CachedConfig getCache(String key, Context context, Map<String, String> params,
			CacheListener listener) {
		return entry(key);
	}
}
