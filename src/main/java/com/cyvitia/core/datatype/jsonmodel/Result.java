/*
 * Gson model of one match result: start date, home and away MatchResult entries, status text,
 * notes and a numeric id.
 */
package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Since;

import java.util.Date;

public class Result {
   @Expose
   @Since(1.0D)
   public Date dateStart;
   @Expose
   @Since(1.0D)
   public MatchResult home;
   @Expose
   @Since(1.0D)
   public MatchResult away;
   @Expose
   @Since(1.0D)
   public String status;
   /**
    * Filled from the JSON key _id; being a primitive long, it stays 0 when that key is absent.
    */
   @Expose
   @SerializedName("_id")
   @Since(1.0D)
   public long resultId;
   @Expose
   @Since(1.0D)
   public String notes;
}
