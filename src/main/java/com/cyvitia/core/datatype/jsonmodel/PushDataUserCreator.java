/*
 * Parcelable.Creator for PushData$User: createFromParcel calls its Parcel constructor, and
 * newArray returns an all-null array.
 */
package com.cyvitia.core.datatype.jsonmodel;

import android.os.Parcel;
import android.os.Parcelable;

final class PushDataUserCreator implements Parcelable.Creator<PushData$User> {
   @Override
   public final PushData$User createFromParcel(Parcel in) {
      return new PushData$User(in);
   }

   @Override
   public final PushData$User[] newArray(int size) {
      return new PushData$User[size];
   }
}
