/*
 * Tracking switches: sessions default to on, purchase and location to off.
 */
package com.inmobi.commons.analytics.config;

public final class EventTracking
{
  public boolean locationEnabled = false;
  boolean purchaseEnabled = false;
  public boolean sessionEnabled = true;
}
