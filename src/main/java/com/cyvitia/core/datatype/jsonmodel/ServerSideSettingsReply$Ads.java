/*
 * Gson model of ad settings with five Strings, each bound through @SerializedName to a hyphenated
 * Android-specific JSON key, so the field names differ from the keys.
 */
package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Since;

public class ServerSideSettingsReply$Ads {
   /**
    * The stream key fills the fixture-all field; renaming the field is harmless, but changing the
    * annotation changes which key is read.
    */
   @Expose
   @SerializedName("mopubStream-android")
   @Since(1.0D)
   public String mopub_fixture_all_native_ad;
   @Expose
   @SerializedName("mopubEvents-android")
   @Since(1.0D)
   public String mopub_fixtures_native_ad;
   @Expose
   @SerializedName("mopubForumTopics-android")
   @Since(1.0D)
   public String mopub_forum_list_native_ad;
   @Expose
   @SerializedName("mopubForumReplies-android")
   @Since(1.0D)
   public String mopub_forum_native_ad;
   @Expose
   @SerializedName("mopubNews-android")
   @Since(1.0D)
   public String mopub_news_native_ad;
}
