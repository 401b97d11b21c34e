package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

/**
 * A user in an event's check-in or bookmark list; photo is a media path.
 */
public class EventUser {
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
     * An absent flag reads as false, the boolean default, not as unknown.
     */
    @Since(1.0f)
    @Expose
    public boolean amIFollowing;
}
