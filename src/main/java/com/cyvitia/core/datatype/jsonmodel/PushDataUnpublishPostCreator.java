/*
 * Parcelable.Creator for PushData$UnpublishPost: createFromParcel delegates to its public Parcel
 * constructor, and newArray returns an all-null array.
 */
package com.cyvitia.core.datatype.jsonmodel;

import android.os.Parcel;
import android.os.Parcelable;

final class PushDataUnpublishPostCreator implements Parcelable.Creator<PushData$UnpublishPost> {
   @Override
   public final PushData$UnpublishPost createFromParcel(Parcel in) {
      return new PushData$UnpublishPost(in);
   }

   @Override
   public final PushData$UnpublishPost[] newArray(int size) {
      return new PushData$UnpublishPost[size];
   }
}
