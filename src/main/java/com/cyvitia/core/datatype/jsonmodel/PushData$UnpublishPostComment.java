/*
 * Update payload adding commentId. Its Parcel layout is type, action, postId, eventId and then
 * commentId, and the constructor chain reads the fields back in exactly that order.
 */
package com.cyvitia.core.datatype.jsonmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

public final class PushData$UnpublishPostComment extends PushData$UnpublishPost {
   @Expose
   @Since(1.0D)
   public String commentId;
   public static final Parcelable.Creator<PushData$UnpublishPostComment> CREATOR = new PushDataUnpublishPostCommentCreator();

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeString(this.commentId);
   }

   PushData$UnpublishPostComment(Parcel in) {
      super(in);
      this.commentId = in.readString();
   }
}
