/*
 * Push payload carrying a topicId on top of the UI alert and title. It parcels the inherited type,
 * alert and title first and topicId last, and its Parcel constructor reads them back in that same
 * order.
 */
package com.cyvitia.core.datatype.jsonmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

/**
 * Used for push notification messages to display messages to the user
 */
public final class PushData$Topic extends PushData$UIBase {
   @Expose
   @Since(1.0D)
   public String topicId;
   public static final Parcelable.Creator<PushData$Topic> CREATOR = new PushDataTopicCreator();

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeString(this.topicId);
   }

   PushData$Topic(Parcel in) {
      super(in);
      this.topicId = in.readString();
   }
}
