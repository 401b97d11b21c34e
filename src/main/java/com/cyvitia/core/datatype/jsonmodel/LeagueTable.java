/*
 * Gson model of a league table: the table's own id, time, league and an array of team rows, each
 * with a nested Goals record.
 */
package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Since;

import java.util.Date;

public class LeagueTable {

    /**
     * The JSON key _id is read into cyvitiaTableId, separate from league.id.
     */
    @Expose
    @Since(1.0f)
    @SerializedName("_id")
    public String cyvitiaTableId;
    
    @Expose
    @Since(1.0f)
    public Date time;
    
    @Expose
    @Since(1.0f)
    public League league;
    
    @Expose
    @Since(1.0f)
    @SerializedName("table")
    public TableEntry[] tables;

    public static class Goals {

        /**
         * for is a Java keyword, so the JSON key for needs SerializedName.
         */
        @Since(1.0f)
        @Expose
        @SerializedName("for")
        public String forGloal;

        @Since(1.0f)
        @Expose
        public String against;

        @Since(1.0f)
        @Expose
        public String diff;

    }

    public static class TableEntry {

        @Since(1.0f)
        @Expose
        @SerializedName("id")
        public String teamId;

        @Since(1.0f)
        @Expose
        public long order;

        @Since(1.0f)
        @Expose
        public String name;
        
        /**
         * Played, won, drawn, lost and points are kept as strings, as are the goal figures, so
         * callers parse them before doing arithmetic.
         */
        @Since(1.0f)
        @Expose
        public String played;

        @Since(1.0f)
        @Expose
        public String won;
        
        @Since(1.0f)
        @Expose
        public String drawn;

        @Since(1.0f)
        @Expose
        public String lost;

        @Since(1.0f)
        @Expose
        public String points;

        @Since(1.0f)
        @Expose
        public Goals goals;

    }
}
