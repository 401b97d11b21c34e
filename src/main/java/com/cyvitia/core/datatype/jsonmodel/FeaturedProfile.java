package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

/**
 * A featured user profile; position and weight place it in the featured list.
 */
public class FeaturedProfile {
    @Since(1.0f)
    @Expose
    public String userId;
    @Since(1.0f)
    @Expose
    public String name;
    @Since(1.0f)
    @Expose
    public String photo;
    /**
     * position is kept as text; a missing weight reads as 0, the int default.
     */
    @Since(1.0f)
    @Expose
    public String position;
    @Since(1.0f)
    @Expose
    public int weight;
}
