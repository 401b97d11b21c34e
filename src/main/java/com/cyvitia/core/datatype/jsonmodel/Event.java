/*
 * Gson model of an event: schedule dates, description and images, home and away MatchResult,
 * league, venue, location, flags and counters, on top of the counters inherited from
 * ContentEntryBase. Gson fills it reflectively, so keys missing from the JSON leave booleans
 * false, numbers 0 and objects null. Several fields are renamed to read different JSON keys, such
 * as private, finished, extBooked and type.
 */
package com.cyvitia.core.datatype.jsonmodel;

import android.net.Uri;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Since;

import java.util.Date;
import java.util.Map;

public class Event extends ContentEntryBase {

    @Since(1.0f)
    @Expose
    public MatchResult away;
    @Since(1.0f)
    @Expose
    public String desc;
    @Since(1.0f)
    @Expose
    public Date ends;
    @Since(1.0f)
    @Expose
    public Date opens;
    @Since(1.0f)
    @Expose
    public MatchResult home;
    @Since(1.0f)
    @Expose
    public League league;
    @Since(1.0f)
    @Expose
    public String name;
    @Since(1.0f)
    @Expose
    public Date starts;
    /**
     * android.net.Uri is abstract, so Gson can build this and the other Uri fields, including the
     * shortUrls values, only through a type adapter registered for Uri.
     */
    @Since(1.0f)
    @Expose
    public Uri ticketUrl;
    @Since(1.0f)
    @Expose
    public String wideImage;

    @Since(1.0f)
    @Expose
    public String image;
    @Since(1.0f)
    @Expose
    public float[] loc;
    @Since(1.0f)
    @Expose
    public int radius;
    @Since(1.0f)
    @Expose
    public int numCheckins;
    @Since(1.0f)
    @Expose
    public String eventId;
    @Since(1.0f)
    @Expose
    public Venue venue;

    /**
     * private is a Java keyword, hence the rename.
     */
    @Since(1.0f)
    @Expose
    @SerializedName("private")
    public boolean isPrivate;

    @Since(1.0f)
    @Expose
    public Map<String, Uri> shortUrls;

    @Since(1.0f)
    @Expose
    @SerializedName("finished")
    public boolean isFinished;
    @Since(1.0f)
    @Expose
    @SerializedName("cancelled")
    public boolean isCancelled;
    @Since(1.0f)
    @Expose
    @SerializedName("bookmarked")
    public boolean isBookmarked;

    @Since(1.0f)
    @Expose
    public int numBookmarks;
    @Since(1.0f)
    @Expose
    public int numPosts;

    @Since(1.0f)
    @Expose
    @SerializedName("extBooked")
    public boolean isBooked;
    @Since(1.0f)
    @Expose
    @SerializedName("extBookable")
    public boolean isBookable;

    @Since(1.0f)
    @Expose
    @SerializedName("extSrc")
    public String extSrc;
    @Since(1.0f)
    @Expose
    @SerializedName("extId")
    public String extId;

    @Since(1.0f)
    @Expose
    public Uri relatedUrl;
    /**
     * Read from the JSON key type; an unknown value becomes null in Gson rather than any constant.
     */
    @Since(1.0f)
    @Expose
    @SerializedName("type")
    public TYPE eventType;
    
    @Since(1.0f)
    @Expose
    public TYPE_PHASE phase;

    @Since(1.0f)
    @Expose
    public String enquiryFormId;

    /**
     * default is a Java keyword and hyphens can't appear in identifiers, so these constants carry
     * SerializedName; empty matches its own name.
     */
    public enum TYPE {
            empty,
            @SerializedName("default") type_default,
            @SerializedName("team-on-team") team_on_team,
            @SerializedName("default-no-check-in") default_no_check_in
    }

    /**
     * Phase values contain spaces, so each constant maps its JSON text through SerializedName.
     */
    public enum TYPE_PHASE {
            @SerializedName("First half") FirstHalf, @SerializedName("Half time") HalfTime, 
            @SerializedName("Second half") SecondHalf, @SerializedName("Finished") Finished
    }
}
