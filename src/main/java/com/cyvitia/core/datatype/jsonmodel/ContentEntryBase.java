/*
 * Like, comment and share counters shared by content models; both stream mappers cast each
 * deserialized item to this type.
 */
package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

public class ContentEntryBase {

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
