/*
 * Carries the live flag, a single event, an event list, customer id, update time and the mixed
 * content list. Items of content become LatestStreamContentEntry objects when that class's
 * JsonMapper is registered, which picks each item's class from latestType and yields null for
 * unknown types.
 */
package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Since;

import java.util.Date;
import java.util.List;

/*****************************************************************************************
 * This is the response to a latest stream request
 * 
 ****************************************************************************************/
public class LatestStream {
    @Since(1.0f)
    @Expose
    @SerializedName("live")
    public boolean isLive;
    @Since(1.0f)
    @Expose
    public Event event;
    @Since(1.0f)
    @Expose
    public Event[] events;
    @Since(1.0f)
    @Expose
    public String custId;
    @Since(1.0f)
    @Expose
    public Date updated;
    @Since(1.0f)
    @Expose
    @SerializedName("content")
    public  List<LatestStreamContentEntry> contentList;
}
