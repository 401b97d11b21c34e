/*
 * Update payload adding postId and eventId after the base type and action ints. Unlike its
 * siblings, its Parcel constructor is public, and the comment variant extends it.
 */
package com.cyvitia.core.datatype.jsonmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

public class PushData$UnpublishPost extends PushData$UpdateBase {
   @Expose
   @Since(1.0D)
   public String postId;
   @Expose
   @Since(1.0D)
   public String eventId;
   public static final Parcelable.Creator<PushData$UnpublishPost> CREATOR = new PushDataUnpublishPostCreator();

   public PushData$UnpublishPost(Parcel in) {
      super(in);
      // The read order must match writeToParcel below: postId first, then eventId.
      this.postId = in.readString();
      this.eventId = in.readString();
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeString(this.postId);
      dest.writeString(this.eventId);
   }
}
