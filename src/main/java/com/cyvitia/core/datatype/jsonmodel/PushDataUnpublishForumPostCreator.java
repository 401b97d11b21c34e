/*
 * Parcelable.Creator for PushData$UnpublishForumPost: createFromParcel delegates to its Parcel
 * constructor, and newArray returns an all-null array of that size.
 */
package com.cyvitia.core.datatype.jsonmodel;

import android.os.Parcel;
import android.os.Parcelable;

final class PushDataUnpublishForumPostCreator implements Parcelable.Creator<PushData$UnpublishForumPost> {
   @Override
   public final PushData$UnpublishForumPost createFromParcel(Parcel in) {
      return new PushData$UnpublishForumPost(in);
   }

   @Override
   public final PushData$UnpublishForumPost[] newArray(int size) {
      return new PushData$UnpublishForumPost[size];
   }
}
