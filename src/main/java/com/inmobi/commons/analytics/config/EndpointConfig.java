/*
 * Default URLs for house ads, rules and events; saveConfigs overwrites each one from server data.
 */
package com.inmobi.commons.analytics.config;

public final class EndpointConfig
{
  public String eventsUrl = "https://e-ltvp.inmobi.com/storm/v1/event";
  public String houseUrl = "http://a.ai.inmobi.com/v2/ad.html";
  public String rulesUrl = "https://rules-ltvp.inmobi.com/v2/rules.json";
}
