/*
 * Plain data holder for one event: its name, payload, session key and timing.
 */
package com.inmobi.commons.data.model;

public final class Record
{
  long duration;
  public String eventName;
  public String payload;
  public String sessionKey;
  public long timestamp;
}
