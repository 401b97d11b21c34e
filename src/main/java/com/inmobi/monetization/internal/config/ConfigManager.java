/*
 * Keeps one process-wide ConfigData that is filled from a cached config stored under the "carb"
 * key. The first getConfig call that has a context and SDK state stores the application context,
 * builds request parameters and, if the cache already holds data, parses it straight away. Later
 * updates arrive through the listener and go to saveConfig. saveConfig merges the "AND" and
 * "common" sections into a fresh ConfigData and swaps it in only if every value parses. All state
 * is static and shared by every caller.
 */
package com.inmobi.monetization.internal.config;

import android.content.Context;

import com.inmobi.commons.SdkState;
import com.inmobi.commons.cache.CacheListener;
import com.inmobi.commons.cache.ConfigCache;
import com.inmobi.commons.internal.Log;
import com.inmobi.commons.internal.SdkUtil;
import com.inmobi.commons.params.RequestParams;

import java.util.HashMap;
import java.util.Map;

/*
 *      Handles config request and processes the config response
 */
public final class ConfigManager {

    /**
     * Once set, this marks the first-time setup as done, so the initial cache read runs only once.
     */
    private static Context appContext = null;
    /**
     * These request parameters are passed to every cache lookup and are rebuilt on each save.
     */
    private static Map<String, String> configParams = new HashMap<String, String>();

    /**
     * Starts as a default ConfigData and is only ever replaced by a fully parsed one, so getConfig
     * never returns null.
     */
    private static ConfigData config = new ConfigData();
    /**
     * Passes cache updates to saveConfig and hands its success flag back to the cache.
     */
    private static CacheListener listener = new CacheListener() {

        @Override
        public boolean onCacheUpdate(Map<String, Object> map) {
            return saveConfig(map);
        }
    };

    /**
     * Called only for its side effects; the returned config is ignored.
     */
    public static void initialize() {
        ConfigManager.getConfig();
    }

    public static ConfigData getConfig() {

        // Without a context or SDK state nothing is fetched, and the config held so far is
        // returned unchanged.
        if ((SdkUtil.getContext() != null) && (SdkState.get() != null)) {

            Context context = SdkUtil.getContext();
            if ((context == null) || (appContext != null)) {
                if ((appContext == null) && (context == null)) {
                    throw new NullPointerException();
                }
            } else {
                // Reached only on the first call that has a context, while appContext is still
                // unset.
                if (appContext == null) {

                    appContext = context.getApplicationContext();
                    configParams = RequestParams.getInstance().toMap(null);

                    try {
                        // Reads cached data synchronously so a config exists before any update;
                        // any failure is swallowed and the default stays.
                        if (ConfigCache.getCache("carb", context, configParams, listener).getData() != null) {
                            saveConfig(ConfigCache.getCache("carb", context, configParams, listener).getData());
                        }
                    } catch (Exception e) {

                    }
                }
            }

            try {

                // Each call queries the cache again with the listener, so later refreshes can
                // reach saveConfig.
                ConfigCache.getCache("carb", context, configParams, listener);
            } catch (Exception e) {
            }
        }
        return config;
    }

    static boolean saveConfig(Map<String, Object> map) {
        boolean status = false;
        Log.debug("Saving config to map");
        configParams = RequestParams.getInstance().toMap(null);
        try {
            Map<String, Object> configObject = SdkUtil.mergeMaps((Map<String, Object>) map.get("AND"),
                    (Map<String, Object>) map.get("common"));
            // Building into a new object means a failure part way never exposes a half-filled
            // config.
            ConfigData newConfig = new ConfigData();
            try {
                String defaultAD = "";
                newConfig.extraConfig.load(SdkUtil.getObject(configObject, defaultAD));
                newConfig.enabled = SdkUtil.getBoolean(configObject, "enabled");
                defaultAD = "";
                newConfig.inputUrl = SdkUtil.getString(configObject, defaultAD);

                if (!(newConfig.inputUrl.startsWith("http") || newConfig.inputUrl.startsWith("https"))) {
                    throw new IllegalArgumentException("URL wrong");
                }
                newConfig.outputUrl = SdkUtil.getString(configObject, defaultAD);
                if (!(newConfig.outputUrl.startsWith("http") || newConfig.outputUrl.startsWith("https"))) {
                    throw new IllegalArgumentException("URL wrong");
                }
                newConfig.eventInterval = SdkUtil.getLong(configObject, defaultAD, 1L);
                newConfig.campaignEventCount = SdkUtil.getInt(configObject, defaultAD, 0, Integer.MAX_VALUE);
                newConfig.connectTimeout = SdkUtil.getLong(configObject, defaultAD, 1L);
                newConfig.readTimeout = SdkUtil.getLong(configObject, defaultAD, 1L);

            } catch (IllegalArgumentException i) {
                // Reset to defaults, then reject the parsed config
                Log.debug("Invalid value");
                // These defaults go into newConfig, which the rethrow discards, so the live config
                // keeps its previous values.
                newConfig.enabled = false;
                newConfig.inputUrl = "http://dock.adservice.example/carb/v1/i";
                newConfig.outputUrl = "http://dock.adservice.example/carb/v1/o";
                newConfig.eventInterval = 86400L;
                newConfig.campaignEventCount = 3;
                newConfig.connectTimeout = 60L;
                newConfig.readTimeout = 60L;
                // Rethrown so the outer catch logs it and the method returns false.
                throw new IllegalArgumentException();
            }
            config = newConfig;
            status = true;

        } catch (Exception e) {
            // Also catches errors such as a section that is not a map.
            Log.error("", "Config couldn't be parsed", e);
        }
        return status;
    }

}
