/*
 * Gson model of a team: its id and name, nested images and sport objects, and the squad as an
 * array of position sections, each with its players.
 */
package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

/**
 * Team profile with its squad grouped by position, in the server's order. Image fields are media
 * paths.
 */
public class TeamProfile {
    @Since(1.0f)
    @Expose
    public String teamId;
    @Since(1.0f)
    @Expose
    public String name;
    @Since(1.0f)
    @Expose
    public Images images;
    @Since(1.0f)
    @Expose
    public Sport sport;
    /**
     * Array order is the order the server sends and is kept as is; Gson leaves the field null when
     * the member is absent.
     */
    @Since(1.0f)
    @Expose
    public SquadPositionEntry[] orderedSquad;

    /**
     * Nested object of image paths; only the unofficial image is mapped.
     */
    public static class Images {
        @Since(1.0f)
        @Expose
        public String unofficial;
    }

    public static class Sport {
        @Since(1.0f)
        @Expose
        public String name;
    }

    /**
     * One squad section: the position title and its players.
     */
    public static class SquadPositionEntry {
        @Since(1.0f)
        @Expose
        public String position;
        @Since(1.0f)
        @Expose
        public Player[] players;
    }

    /**
     * One squad member. It carries its own position text beside the position of its enclosing
     * section.
     */
    public static class Player {
        @Since(1.0f)
        @Expose
        public String playerId;
        @Since(1.0f)
        @Expose
        public String name;
        @Since(1.0f)
        @Expose
        public boolean active;
        @Since(1.0f)
        @Expose
        public String image;
        @Since(1.0f)
        @Expose
        public String nationality;
        @Since(1.0f)
        @Expose
        public String position;
        /**
         * Shirt is held as text, not a number.
         */
        @Since(1.0f)
        @Expose
        public String shirt;
    }
}
