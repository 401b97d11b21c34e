package com.inmobi.commons.analytics.iat.impl.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The in-source InMobi analytics config, read before the SDK is given its context.
 */
public class ConfigManagerTest {

    @Test
    public void theConfigIsReadBeforeTheSdkHasAContext() {
        assertEquals(60, ConfigManager.getConfig().uploadIntervalSeconds);
    }
}
