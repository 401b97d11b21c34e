package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

/**
 * Counters of a post or news item, the root object of their meta replies.
 */
public class Meta {
    /**
     * Counters absent from the reply read as 0, never null.
     */
    @Since(1.0f)
    @Expose
    public int numComments;
    @Since(1.0f)
    @Expose
    public int numLikes;
    @Since(1.0f)
    @Expose
    public int numShares;
}
