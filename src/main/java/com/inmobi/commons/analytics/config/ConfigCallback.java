/*
 * Listener given to ConfigCache; it forwards each update map to ConfigLoader.saveConfigs and
 * returns its success flag.
 */
package com.inmobi.commons.analytics.config;

import com.inmobi.commons.cache.ConfigUpdateListener;

import java.util.Map;

final class ConfigCallback
  implements ConfigUpdateListener
{
  @Override
  public final boolean onConfigUpdate(Map<String, Object> paramMap)
  {
    return ConfigLoader.saveConfigs(paramMap);
  }
}
