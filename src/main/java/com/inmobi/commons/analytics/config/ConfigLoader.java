/*
 * Holds the process-wide analytics settings and refreshes them from a cached remote config stored
 * under "ltvp". getConfig is the entry point. Once a context and an app id exist, its first call
 * keeps the application context and applies any cached copy. It then asks the cache again, passing
 * the current id map and the ConfigCallback listener. saveConfigs parses the raw map into a new
 * AnalyticsConfig, publishes it and pushes its tic settings to TicController. Until that succeeds,
 * callers get the built-in defaults.
 */
package com.inmobi.commons.analytics.config;

import android.content.Context;

import com.inmobi.commons.SdkInfo;
import com.inmobi.commons.cache.CachedConfig;
import com.inmobi.commons.cache.ConfigCache;
import com.inmobi.commons.cache.ConfigUpdateListener;
import com.inmobi.commons.ids.IdManager;
import com.inmobi.commons.internal.CommonsException;
import com.inmobi.commons.internal.Log;
import com.inmobi.commons.internal.PrefsUtil;
import com.inmobi.commons.internal.SdkUtils;
import com.inmobi.commons.internal.TicController;

import java.util.HashMap;
import java.util.Map;

public final class ConfigLoader
{
  /**
   * Set from the first usable context; while it is null, getConfig still runs the initial cached
   * load.
   */
  private static Context appContext = null;
  /**
   * Returned by getConfig and replaced as a whole by saveConfigs, never edited in place.
   */
  private static AnalyticsConfig config = new AnalyticsConfig();
  private static ConfigUpdateListener configCallback = new ConfigCallback();
  /**
   * Id map sent with each cache request; rebuilt from IdManager before every request.
   */
  private static Map<String, String> configParams = new HashMap();

  public static AnalyticsConfig getConfig()
  {
    // Without a context or an app id, nothing is loaded and the current settings, possibly the
    // defaults, are returned.
    if ((SdkUtils.getContext() != null) && (SdkInfo.getAppId() != null))
    {
      Context localContext = SdkUtils.getContext();
      if ((localContext != null) && (appContext == null))
      {
        if (appContext == null)
        {
          appContext = localContext.getApplicationContext();
          configParams = IdManager.getInstance().getIdMap(null);
          try
          {
            CachedConfig localCachedConfig = ConfigCache.get("ltvp", localContext, configParams, configCallback);
            // Only an entry with raw data is parsed; otherwise the defaults stay until a later
            // update.
            if (localCachedConfig.rawData != null)
              saveConfigs(localCachedConfig.getData());
          }
          catch (CommonsException localCommonsException)
          {
            // Load failures are only logged, so the refresh request below still runs.
            Log.debug("Exception while retreiving configs due to commons Exception with code " + localCommonsException.code);
          }
          catch (Exception localException2)
          {
            Log.error("[InMobi]-[Analytics]-4.5.5", "Exception while retreiving configs.", localException2);
          }
        }
      }
      else if ((appContext == null) && (localContext == null))
        appContext.getApplicationContext();
      // Runs on every qualifying call, the first included, so the id map is current before each
      // request.
      configParams = IdManager.getInstance().getIdMap(null);
      try
      {
        // The returned entry is discarded; config changes only through saveConfigs, reached here
        // via the listener.
        ConfigCache.get("ltvp", localContext, configParams, configCallback);
      }
      catch (Exception localException1)
      {
        // failures of this refresh are ignored
      }
    }
    return config;
  }

  /**
   * Parses a map whose "common" section holds "endpoints", "tic" and "at" sub-maps, and returns
   * true once the result is published. Any exception is logged and yields false, for example a
   * missing "common" section or a value that fails a cast.
   */
  static boolean saveConfigs(Map<String, Object> paramMap)
  {
    // Built fresh so that a failure partway leaves the published config untouched; fields not read
    // below, such as attribution, keep their defaults.
    AnalyticsConfig localAnalyticsConfig = new AnalyticsConfig();
    try
    {
      Map localMap1 = (Map)paramMap.get("common");
      // Integer limits here pass bounds of 1 to Integer.MAX_VALUE to SdkUtils.getInt; only "mr"
      // allows 0.
      localAnalyticsConfig.eliminationCount = SdkUtils.getInt(localMap1, "elim", 1, 2147483647L);
      localAnalyticsConfig.maxDbSize = SdkUtils.getInt(localMap1, "mdb", 1, 2147483647L);
      localAnalyticsConfig.maxKeys = SdkUtils.getInt(localMap1, "mkey", 1, 2147483647L);
      localAnalyticsConfig.maxValueLength = SdkUtils.getInt(localMap1, "mval", 1, 2147483647L);
      localAnalyticsConfig.pingInterval = SdkUtils.getInt(localMap1, "pint", 1, 2147483647L);
      localAnalyticsConfig.pingLimit = SdkUtils.getInt(localMap1, "plim", 1, 2147483647L);
      // The third argument is Long.MIN_VALUE, and the result is boxed, so ltvId is non-null from
      // here on.
      localAnalyticsConfig.ltvId = Long.valueOf(SdkUtils.getLong(localMap1, "ltvid", -9223372036854775808L));
      // These side effects happen even if a later read throws and false is returned; for example,
      // ltvid 42 is stored as the string "42" and as a long preference.
      IdManager.getInstance().ltvId = ("" + localAnalyticsConfig.ltvId);
      PrefsUtil.saveLong(SdkUtils.getContext(), "impref", "ltvid", localAnalyticsConfig.ltvId.longValue());
      localAnalyticsConfig.maxBatchSize = SdkUtils.getInt(localMap1, "mec", 1, 2147483647L);
      localAnalyticsConfig.maxRetries = SdkUtils.getInt(localMap1, "mr", 0, 2147483647L);
      localAnalyticsConfig.aidLimit = SdkUtils.getInt(localMap1, "aidl", 1, 2147483647L);
      localAnalyticsConfig.deviceInfo.setIds(SdkUtils.getValue(localMap1, "ids"));
      // Sub-maps are cast without checks; a missing one passes null to the getters below.
      Map localMap2 = (Map)localMap1.get("endpoints");
      EndpointConfig localEndpointConfig = localAnalyticsConfig.endpoints;
      localEndpointConfig.houseUrl = SdkUtils.getString(localMap2, "house");
      localEndpointConfig.rulesUrl = SdkUtils.getString(localMap2, "rules");
      localEndpointConfig.eventsUrl = SdkUtils.getString(localMap2, "events");
      Map localMap3 = (Map)localMap1.get("tic");
      TicConfig localTicConfig = localAnalyticsConfig.ticConfig;
      localTicConfig.si = SdkUtils.getLong(localMap3, "si", 1L);
      localTicConfig.srt = SdkUtils.getLong(localMap3, "srt", 1L);
      // In the tic section, wfd and cof are given bounds of 0 to 15, and shs 1 to
      // Integer.MAX_VALUE.
      localTicConfig.shs = SdkUtils.getInt(localMap3, "shs", 1, 2147483647L);
      localTicConfig.wfd = SdkUtils.getInt(localMap3, "wfd", 0, 15L);
      localTicConfig.cof = SdkUtils.getInt(localMap3, "cof", 0, 15L);
      localTicConfig.enabled = SdkUtils.getBoolean(localMap3, "e");
      localTicConfig.sccw = SdkUtils.getBoolean(localMap3, "sccw");
      localTicConfig.sced = SdkUtils.getBoolean(localMap3, "sced");
      localTicConfig.scoe = SdkUtils.getBoolean(localMap3, "scoe");
      localTicConfig.scvw = SdkUtils.getBoolean(localMap3, "scvw");
      localTicConfig.scvc = SdkUtils.getBoolean(localMap3, "scvc");
      localTicConfig.endpoint = SdkUtils.getString(localMap3, "ep");
      localTicConfig.maxRetries = SdkUtils.getLong(localMap3, "mr", 0L);
      localTicConfig.retryInterval = SdkUtils.getLong(localMap3, "ri", 1L);
      localTicConfig.asEnabled = SdkUtils.getBoolean(localMap3, "as");
      localTicConfig.assi = SdkUtils.getLong(localMap3, "assi", 1L);
      localTicConfig.asm = SdkUtils.getLong(localMap3, "asm", 1L);
      EventTracking localEventTracking = localAnalyticsConfig.eventTracking;
      Map localMap4 = (Map)localMap1.get("at");
      localEventTracking.sessionEnabled = SdkUtils.getBoolean(localMap4, "session");
      localEventTracking.purchaseEnabled = SdkUtils.getBoolean(localMap4, "purchase");
      localEventTracking.locationEnabled = SdkUtils.getBoolean(localMap4, "location");
      // Published only after every read above succeeded; if updateConfig then throws, config is
      // already replaced but false is returned.
      config = localAnalyticsConfig;
      TicController.updateConfig(localAnalyticsConfig.ticConfig);
      return true;
    }
    catch (Exception localException)
    {
      Log.error("[InMobi]-[Analytics]-4.5.5", "Exception while saving configs.", localException);
    }
    return false;
  }
}
