/*
 * Parcelable.Creator for PushData$Message: createFromParcel delegates to its Parcel constructor,
 * and newArray returns an all-null array.
 */
package com.cyvitia.core.datatype.jsonmodel;

import android.os.Parcel;
import android.os.Parcelable;

final class PushDataMessageCreator implements Parcelable.Creator<PushData$Message> {
   @Override
   public final PushData$Message createFromParcel(Parcel in) {
      return new PushData$Message(in);
   }

   @Override
   public final PushData$Message[] newArray(int size) {
      return new PushData$Message[size];
   }
}
