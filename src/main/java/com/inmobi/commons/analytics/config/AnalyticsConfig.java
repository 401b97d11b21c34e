/*
 * Mutable holder of analytics limits, endpoint URLs, tracking switches and nested settings, all
 * with built-in defaults. ConfigLoader.saveConfigs fills a fresh instance from server data.
 */
package com.inmobi.commons.analytics.config;

import com.inmobi.commons.ids.IdConfig;

public final class AnalyticsConfig
{
  private static final Long emptyLong = null;
  public int aidLimit = 100;
  public int eliminationCount = 100;
  public AttributionConfig attribution = new AttributionConfig();
  public EventTracking eventTracking = new EventTracking();
  public EndpointConfig endpoints = new EndpointConfig();
  public IdConfig deviceInfo = new IdConfig();
  /**
   * Starts null; saveConfigs always sets it to a boxed long.
   */
  Long ltvId = emptyLong;
  public int maxBatchSize = 5;
  public int maxDbSize = 1000;
  public int maxKeys = 20;
  public int maxRetries = 5;
  public int maxValueLength = 50;
  public int pingInterval = 30;
  public int pingLimit = 100;
  public TicConfig ticConfig = new TicConfig();
}
