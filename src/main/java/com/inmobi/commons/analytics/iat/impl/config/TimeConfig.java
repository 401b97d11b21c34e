/*
 * Holds polling and timeout settings. The timeout is kept in seconds and getTimeoutMs converts it,
 * so the default of 900 s gives 900000 ms.
 */
package com.inmobi.commons.analytics.iat.impl.config;

public final class TimeConfig {
    public int pollIntervalMs;
    int timeoutSeconds;

    public final int getTimeoutMs() {
        return this.timeoutSeconds * 1000;
    }

    public TimeConfig() {
        this.pollIntervalMs = 1000;
        this.timeoutSeconds = 900;
    }
}
