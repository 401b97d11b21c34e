/*
 * Gson model of a forum category: id and name strings plus an int weight left 0 when absent.
 */
package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

public class ForumCategory {
    @Since(1.0f)
    @Expose
    public String catId;
    @Since(1.0f)
    @Expose
    public String name;
    @Since(1.0f)
    @Expose
    public int weight;
}
