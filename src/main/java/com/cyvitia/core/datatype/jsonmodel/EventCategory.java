package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

/**
 * Gson model of an event category (the "cats" array of the categories reply); image is a media
 * path.
 */
public class EventCategory {
    @Since(1.0f)
    @Expose
    public String catId;
    @Since(1.0f)
    @Expose
    public String name;
    @Since(1.0f)
    @Expose
    public String image;
    /**
     * A weight missing from the reply reads as 0, the int default, not null.
     */
    @Since(1.0f)
    @Expose
    public int weight;
}
