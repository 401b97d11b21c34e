/*
 * Parcelable.Creator for PushData$News: createFromParcel calls its Parcel constructor, and
 * newArray returns an all-null array.
 */
package com.cyvitia.core.datatype.jsonmodel;

import android.os.Parcel;
import android.os.Parcelable;

final class PushDataNewsCreator implements Parcelable.Creator<PushData$News> {
   @Override
   public final PushData$News createFromParcel(Parcel in) {
      return new PushData$News(in);
   }

   @Override
   public final PushData$News[] newArray(int size) {
      return new PushData$News[size];
   }
}
