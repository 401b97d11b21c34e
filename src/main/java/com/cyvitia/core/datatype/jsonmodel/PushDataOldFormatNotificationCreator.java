/*
 * Parcelable.Creator for PushData$OldFormatNotification: createFromParcel delegates to its Parcel
 * constructor, and newArray returns an all-null array of the requested size.
 */
package com.cyvitia.core.datatype.jsonmodel;

import android.os.Parcel;
import android.os.Parcelable;

final class PushDataOldFormatNotificationCreator implements Parcelable.Creator<PushData$OldFormatNotification> {
   @Override
   public final PushData$OldFormatNotification createFromParcel(Parcel in) {
      return new PushData$OldFormatNotification(in);
   }

   @Override
   public final PushData$OldFormatNotification[] newArray(int size) {
      return new PushData$OldFormatNotification[size];
   }
}
