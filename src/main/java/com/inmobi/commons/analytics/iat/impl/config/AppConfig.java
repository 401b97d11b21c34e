/*
 * Holds one snapshot of analytics settings: upload and config-refresh intervals, a
 * referrer-matching regex, timeout settings, metric settings and id settings. The constructor
 * fills in defaults, and ConfigManager builds a fresh instance for each parsed config and swaps it
 * in whole. The static getters return fixed values that do not depend on any instance.
 */
package com.inmobi.commons.analytics.iat.impl.config;

import com.inmobi.commons.ids.IdConfig;
import com.inmobi.commons.internal.SdkUtils;
import com.inmobi.commons.metric.MetricConfig;

public final class AppConfig {
    public int uploadIntervalSeconds;
    public int configRefreshSeconds;
    public String referrerRegex;

    public TimeConfig timeouts;
    MetricConfig eventLog;
    public IdConfig networkConfig;

    /**
     * 300000 ms is five minutes, fixed no matter what uploadIntervalSeconds holds.
     */
    public static int getUploadIntervalMs() {
        return 300000;
    }

    public static int getMaxRetries() {
        return 3;
    }

    public static int getRequestTimeoutMs() {
        return 5000;
    }

    // The package name goes in when a config is made, as the SDK context may not be set yet
    // when this class loads.
    private static final String referrerPatternTemplate = "Starting.*: Intent.*(?:http://market.android.com/details|market://details|play.google.com).*(?:id=%s).*referrer=([^&\\s]+)";
    public AppConfig() {
        uploadIntervalSeconds = 60;
        configRefreshSeconds = 300;
        // The regex stays null while no SDK context exists. Otherwise the app's package name fills
        // the id= slot, so only market intents for this app match, and group 1 captures the
        // referrer value.
        referrerRegex = SdkUtils.getContext() == null ? null
                : String.format(AppConfig.referrerPatternTemplate, SdkUtils.getContext().getPackageName());
        timeouts = new TimeConfig();
        eventLog = new MetricConfig();
        networkConfig = new IdConfig();
    }
}
