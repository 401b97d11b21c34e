/*
 * Gson model of a commentary item, adding creation time, event and post ids, text and a
 * match-event kind to the inherited counters.
 */
package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Since;

import java.util.Date;

public class CommentaryBase extends ContentEntryBase {

    @Since(1.0f)
    @Expose
    public Date created;
    @Since(1.0f)
    @Expose
    public String eventId;
    /**
     * Read from the JSON key matchEvent; a value matching no constant's name becomes null in Gson.
     */
    @Since(1.0f)
    @Expose
    @SerializedName("matchEvent")
    public MATCH_EVENT_TYPE matchEventType;
    @Since(1.0f)
    @Expose
    public String postId;
    @Since(1.0f)
    @Expose
    public String text;

    public enum MATCH_EVENT_TYPE {

        /**
         * Hyphenated JSON values can't be Java identifiers, so SerializedName maps them to
         * underscored constants; general needs no mapping.
         */
        general, @SerializedName("full-time") full_time, @SerializedName("half-time") half_time, 
        @SerializedName("red-card") red_card, @SerializedName("yellow-card") yellow_card, 
        @SerializedName("goal") goal

    }
}
