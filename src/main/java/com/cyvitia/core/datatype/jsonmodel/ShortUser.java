package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

/**
 * Short user record of the follower and followee lists; following tells whether the current user
 * follows this one.
 */
public class ShortUser {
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
     * Reads as false when absent, so an omitted flag cannot be told apart from not following.
     */
    @Since(1.0f)
    @Expose
    public boolean following;
}
