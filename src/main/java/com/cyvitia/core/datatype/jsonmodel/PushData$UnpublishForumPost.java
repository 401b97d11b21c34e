/*
 * Update payload adding forumPostId after the inherited type, action and topicId. It is parceled
 * last, following the layout written by its superclasses, and its Parcel constructor reads the
 * fields back in that same sequence.
 */
package com.cyvitia.core.datatype.jsonmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

public final class PushData$UnpublishForumPost extends PushData$UnpublishForumTopic {
   @Expose
   @Since(1.0D)
   public String forumPostId;
   public static final Parcelable.Creator<PushData$UnpublishForumPost> CREATOR = new PushDataUnpublishForumPostCreator();

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeString(this.forumPostId);
   }

   PushData$UnpublishForumPost(Parcel in) {
      super(in);
      this.forumPostId = in.readString();
   }
}
