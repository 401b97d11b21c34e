/*
 * Update payload adding topicId after the base type and action ordinals. It is non-final, so the
 * forum-post variant extends it and appends its own field after topicId in the Parcel.
 */
package com.cyvitia.core.datatype.jsonmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

public class PushData$UnpublishForumTopic extends PushData$UpdateBase {
   @Expose
   @Since(1.0D)
   public String topicId;
   public static final Parcelable.Creator<PushData$UnpublishForumTopic> CREATOR = new PushDataUnpublishForumTopicCreator();

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeString(this.topicId);
   }

   PushData$UnpublishForumTopic(Parcel in) {
      super(in);
      this.topicId = in.readString();
   }
}
