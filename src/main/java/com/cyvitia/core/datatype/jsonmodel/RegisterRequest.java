/*
 * Gson model for a registration request with twenty String fields, each exposed from version 1.0.
 * None has @SerializedName, so each JSON key equals its field name.
 */
package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

public class RegisterRequest {
   @Expose
   @Since(1.0D)
   public String gender;
   @Expose
   @Since(1.0D)
   public String email;
   @Expose
   @Since(1.0D)
   public String lastname;
   @Expose
   @Since(1.0D)
   public String signature;
   @Expose
   @Since(1.0D)
   public String password;
   @Expose
   @Since(1.0D)
   public String nonce;
   @Expose
   @Since(1.0D)
   public String platform;
   @Expose
   @Since(1.0D)
   public String version;
   @Expose
   @Since(1.0D)
   public String fbtoken;
   @Expose
   @Since(1.0D)
   public String custid;
   @Expose
   @Since(1.0D)
   public String consumerkey;
   @Expose
   @Since(1.0D)
   public String extid;
   @Expose
   @Since(1.0D)
   public String firstname;
   @Expose
   @Since(1.0D)
   public String devicetoken;
   /**
    * groupids is a single String, not an array, so any multiple values must already be combined
    * into one text value.
    */
   @Expose
   @Since(1.0D)
   public String groupids;
   @Expose
   @Since(1.0D)
   public String mode;
   /**
    * timestamp is held as a String, so any time value must be turned into text before it is
    * assigned.
    */
   @Expose
   @Since(1.0D)
   public String timestamp;
   @Expose
   @Since(1.0D)
   public String extsrc;
   @Expose
   @Since(1.0D)
   public String role;
   /**
    * agecheck is likewise a String rather than a boolean.
    */
   @Expose
   @Since(1.0D)
   public String agecheck;
}
