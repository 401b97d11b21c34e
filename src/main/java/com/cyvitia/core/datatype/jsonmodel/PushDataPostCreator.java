/*
 * Parcelable.Creator for PushData$Post: createFromParcel calls its Parcel constructor, and
 * newArray returns an all-null array.
 */
package com.cyvitia.core.datatype.jsonmodel;

import android.os.Parcel;
import android.os.Parcelable;

final class PushDataPostCreator implements Parcelable.Creator<PushData$Post> {
   @Override
   public final PushData$Post createFromParcel(Parcel in) {
      return new PushData$Post(in);
   }

   @Override
   public final PushData$Post[] newArray(int size) {
      return new PushData$Post[size];
   }
}
