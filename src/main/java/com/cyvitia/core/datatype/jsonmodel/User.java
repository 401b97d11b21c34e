package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

/**
 * Full user profile. gender is one of "male", "female", "unspecified" or empty; photo is a media
 * path. currentEvent is the event the user is checked in to, of which only eventId is read.
 */
public class User {
    @Since(1.0f)
    @Expose
    public String userId;
    @Since(1.0f)
    @Expose
    public String firstName;
    @Since(1.0f)
    @Expose
    public String lastName;
    @Since(1.0f)
    @Expose
    public String email;
    @Since(1.0f)
    @Expose
    public String auxEmail;
    @Since(1.0f)
    @Expose
    public String biog;
    @Since(1.0f)
    @Expose
    public String featuredBiog;
    @Since(1.0f)
    @Expose
    public String role;
    /**
     * Compare against the four listed values, empty included; null if the key is missing.
     */
    @Since(1.0f)
    @Expose
    public String gender;
    @Since(1.0f)
    @Expose
    public boolean agecheck;
    @Since(1.0f)
    @Expose
    public boolean verified;
    @Since(1.0f)
    @Expose
    public String photo;
    @Since(1.0f)
    @Expose
    public int numFollowers;
    @Since(1.0f)
    @Expose
    public int numFollowees;
    @Since(1.0f)
    @Expose
    public int numAttended;
    /**
     * Deserialized as a full Event, but only eventId is read; null when the reply has none.
     */
    @Since(1.0f)
    @Expose
    public Event currentEvent;
}
