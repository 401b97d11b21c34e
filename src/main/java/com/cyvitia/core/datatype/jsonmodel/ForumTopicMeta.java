package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

/**
 * Counters of a forum topic, the root object of the topic meta reply.
 */
public class ForumTopicMeta {
    /**
     * Counters missing from the reply stay 0, the int default.
     */
    @Expose
    @Since(1.0f)
    public int numReplies;
    @Expose
    @Since(1.0f)
    public int numShares;
    @Expose
    @Since(1.0f)
    public int numLikes;
}
