/*
 * Keeps the process-wide current AppConfig and refreshes it from a cached remote config. Once a
 * context and an app id exist, getConfig does a one-time first fetch and parses the returned data
 * synchronously. On every such call it also asks the cache again, handing it configListener, which
 * routes updates into parseConfig. parseConfig builds a new AppConfig and assigns the shared field
 * only after every entry has been read, so readers see either the old settings or the new ones,
 * never a half-filled mix.
 */
package com.inmobi.commons.analytics.iat.impl.config;

import android.content.Context;

import com.inmobi.commons.SdkInfo;
import com.inmobi.commons.cache.ConfigCache;
import com.inmobi.commons.cache.ConfigUpdateListener;
import com.inmobi.commons.ids.IdProvider;
import com.inmobi.commons.internal.Log;
import com.inmobi.commons.internal.SdkUtils;
import com.inmobi.commons.metric.MetricLogger;

import java.util.Map;

public final class ConfigManager {
    private static Context appContext = null;
    private static AppConfig config = new AppConfig();
    private static MetricLogger logger = new MetricLogger(2, "");
    private static Map<String, String> cachedConfigs;

    private static ConfigUpdateListener configListener = new ConfigUpdateListener() {
        @Override
        public final boolean onConfigUpdate(Map<String, Object> map) {
            return parseConfig(map);
        }
    };

    public static AppConfig getConfig() {
        // Until the context and app id both exist, no fetch happens and the defaults from the
        // static AppConfig are returned.
        if(SdkUtils.getContext() != null && SdkInfo.getAppId() != null) {
            Context context = SdkUtils.getContext();
            if(context != null && appContext == null) {
                if(appContext == null) {
                    appContext = context.getApplicationContext();
                    // appContext is set before this nested getConfig call, so the nested call
                    // skips this branch and does not recurse further.
                    cachedConfigs = IdProvider.getInstance().getIdMap(getConfig().networkConfig.ids);
                    try {
                        parseConfig(ConfigCache.fetch("", context, cachedConfigs, configListener).getData());
                    } catch (Exception e) {
                        Log.debug("Exception while retreiving configs.");
                    }
                }
            } else if(appContext == null && context == null) {
                appContext.getApplicationContext();
            }

            // A failed refresh is ignored, and the last good config keeps being served.
            try {
                ConfigCache.fetch("", context, cachedConfigs, configListener);
            } catch (Exception e) {
                ;
            }
        }

        // Pushes the current metric settings into the shared logger on every call, so a swapped-in
        // config reaches the logger the next time anyone reads the config.
        logger.setConfig(config.eventLog);
        return config;
    }

    public static MetricLogger getLogger() {
        return logger;
    }

    /**
     * Returns true only when the new config was installed; the listener passes this result back to
     * the cache.
     */
    static boolean parseConfig(Map<String, Object> parsedConfig) {
        boolean ret = false;
        cachedConfigs = IdProvider.getInstance().getIdMap(getConfig().networkConfig.ids);
        // The platform section "AND" and the "common" section are combined into one map before any
        // field is read.
        Map iatConfig = SdkUtils.mergeMaps((Map)parsedConfig.get("AND"), (Map)parsedConfig.get("common"));

        try{
            AppConfig newConfig = new AppConfig();
            // The interval fields are read with bounds of 1 and 2147483647, while the poll and
            // timeout values below are read with a lower bound of 0.
            newConfig.uploadIntervalSeconds = SdkUtils.getInt(iatConfig, "", 1, 2147483647L);
            newConfig.configRefreshSeconds = SdkUtils.getInt(iatConfig, "", 1, 2147483647L);
            newConfig.referrerRegex = SdkUtils.getString(iatConfig, "").replace("", SdkUtils.getContext().getPackageName());
            TimeConfig timeConfig = newConfig.timeouts;
            Map timeMap = (Map)iatConfig.get("");
            timeConfig.pollIntervalMs = SdkUtils.getInt(timeMap, "", 0, 2147483647L);
            timeConfig.timeoutSeconds = SdkUtils.getInt(timeMap, "", 0, 2147483647L);
            newConfig.eventLog.setFromMap((Map)iatConfig.get("metric"));
            newConfig.networkConfig.setFromMap(SdkUtils.getMap(iatConfig, ""));
            config = newConfig;
            ret = true;
        }catch(Exception ex) {
            ;
        }
        return ret;
    }
}
