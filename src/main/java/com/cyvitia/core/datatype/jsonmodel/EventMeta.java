package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

/**
 * Counters of an event, the root object of the event meta reply.
 */
public class EventMeta {
    /**
     * Counters absent from the reply stay 0, the int default, rather than null.
     */
    @Since(1.0f)
    @Expose
    public int numBookmarks;
    @Since(1.0f)
    @Expose
    public int numCheckins;
    @Since(1.0f)
    @Expose
    public int numShares;
    @Since(1.0f)
    @Expose
    public int numPosts;
}
