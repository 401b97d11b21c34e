/*
 * Push payload adding postId and eventId strings to the UI alert and title, parceled after the
 * inherited type, alert and title fields.
 */
package com.cyvitia.core.datatype.jsonmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

/**
 * Used for push notification messages to display messages to the user
 */
public final class PushData$Post extends PushData$UIBase {
   @Expose
   @Since(1.0D)
   public String postId;
   @Expose
   @Since(1.0D)
   public String eventId;
   public static final Parcelable.Creator<PushData$Post> CREATOR = new PushDataPostCreator();

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      // postId precedes eventId here and in the constructor; swapping only one side would exchange
      // the two values.
      dest.writeString(this.postId);
      dest.writeString(this.eventId);
   }

   PushData$Post(Parcel in) {
      super(in);
      this.postId = in.readString();
      this.eventId = in.readString();
   }
}
