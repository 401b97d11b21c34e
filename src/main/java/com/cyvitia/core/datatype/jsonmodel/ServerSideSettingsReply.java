/*
 * Root Gson model of the settings reply, holding URLs, user groups, the referral promo, enquiry
 * forms, leagues and ad settings. The fields are package-private and are read through getters that
 * return the stored references.
 */
package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Since;

public class ServerSideSettingsReply {
   @Expose
   @Since(1.0D)
   ServerSideSettingsReply$URLs urls;
   @Expose
   @Since(1.0D)
   UserGroup[] userGroups;
   @Expose
   @Since(1.0D)
   ReferralPromo referralPromo;
   @Expose
   @Since(1.0D)
   EnquiryForm[] enquiryForms;
   @Expose
   @Since(1.0D)
   ServerSideSettingsReply$League[] leagues;
   /**
    * The field name differs from its JSON key ads, so the annotation alone decides which value is
    * read.
    */
   @Expose
   @SerializedName("ads")
   @Since(1.0D)
   ServerSideSettingsReply$Ads adsSettings;

   public ServerSideSettingsReply$URLs getUrls() {
      return this.urls;
   }

   /**
    * Returns the array itself, so any element a caller replaces also changes this reply; the same
    * holds for the enquiry-form and league getters.
    */
   public UserGroup[] getUserGroups() {
      return this.userGroups;
   }

   public ServerSideSettingsReply$Ads getAdsSettings() {
      return this.adsSettings;
   }

   public ServerSideSettingsReply$League[] getLeagues() {
      return this.leagues;
   }

   public ReferralPromo getReferralPromo() {
      return this.referralPromo;
   }

   public EnquiryForm[] getEnquiryForms() {
      return this.enquiryForms;
   }
}
