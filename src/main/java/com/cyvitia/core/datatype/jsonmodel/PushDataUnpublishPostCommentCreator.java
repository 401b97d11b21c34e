/*
 * Parcelable.Creator for PushData$UnpublishPostComment: createFromParcel delegates to its Parcel
 * constructor, and newArray returns an all-null array of the requested size.
 */
package com.cyvitia.core.datatype.jsonmodel;

import android.os.Parcel;
import android.os.Parcelable;

final class PushDataUnpublishPostCommentCreator implements Parcelable.Creator<PushData$UnpublishPostComment> {
   @Override
   public final PushData$UnpublishPostComment createFromParcel(Parcel in) {
      return new PushData$UnpublishPostComment(in);
   }

   @Override
   public final PushData$UnpublishPostComment[] newArray(int size) {
      return new PushData$UnpublishPostComment[size];
   }
}
