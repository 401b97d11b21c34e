/*
 * Gson model of one side of a match as Event uses it for home and away: team id and name, score,
 * standing, image and arrays of cards and scorers.
 */
package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Since;

public class MatchResult {

    @Since(1.0f)
    @Expose
    public Card[] cards;
    @Since(1.0f)
    @Expose
    public String image;
    @Since(1.0f)
    @Expose
    public int score;
    @Since(1.0f)
    @Expose
    public Scorer[] scorers;
    @Since(1.0f)
    @Expose
    public long standing;
    /**
     * The JSON keys id and name become teamId and teamName.
     */
    @Since(1.0f)
    @Expose
    @SerializedName("id")
    public long teamId;
    @Since(1.0f)
    @Expose
    @SerializedName("name")
    public String teamName;

    public static class Card {

        @Since(1.0f)
        @Expose
        public long time;
        @Since(1.0f)
        @Expose
        @SerializedName("name")
        public String playerName;
        @Since(1.0f)
        @Expose
        public String type;
    }

    public static class Scorer {

        @Since(1.0f)
        @Expose
        public long time;
        @Since(1.0f)
        @Expose
        public long period;
        @Since(1.0f)
        @Expose
        public long teamId;
        /**
         * Here too name becomes playerName, while teamId keeps its JSON key unlike MatchResult's
         * renamed one.
         */
        @Since(1.0f)
        @Expose
        @SerializedName("name")
        public String playerName;
        @Since(1.0f)
        @Expose
        public String type;
    }
}
