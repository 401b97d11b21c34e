/*
 * Gson model of one league: name, start and end dates, a numeric id, and a main-league flag.
 */
package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Since;

import java.util.Date;

public class ServerSideSettingsReply$League {
   @Expose
   @Since(1.0D)
   public String name;
   @Expose
   @Since(1.0D)
   public Date start;
   /**
    * Filled from the JSON key main; it stays false when that key is absent.
    */
   @Expose
   @SerializedName("main")
   @Since(1.0D)
   public boolean isMainLeague;
   @Expose
   @Since(1.0D)
   public long leagueId;
   @Expose
   @Since(1.0D)
   public Date end;
}
