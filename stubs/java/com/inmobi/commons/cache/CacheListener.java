// Stand-in for the InMobi ad SDK: told when a cached config gets new data.
package com.inmobi.commons.cache;

import java.util.Map;

public interface CacheListener {
	boolean onCacheUpdate(Map<String, Object> config);
}
