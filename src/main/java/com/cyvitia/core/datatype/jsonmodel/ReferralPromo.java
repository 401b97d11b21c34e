/*
 * Gson model of a referral promotion holding id, title and desc strings, each exposed from version
 * 1.0.
 */
package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

public class ReferralPromo {
   @Expose
   @Since(1.0D)
   public String id;
   @Expose
   @Since(1.0D)
   public String title;
   @Expose
   @Since(1.0D)
   public String desc;
}
