/*
 * Parcelable.Creator for PushData$Topic: createFromParcel delegates to its Parcel constructor, and
 * newArray returns an all-null array.
 */
package com.cyvitia.core.datatype.jsonmodel;

import android.os.Parcel;
import android.os.Parcelable;

final class PushDataTopicCreator implements Parcelable.Creator<PushData$Topic> {
   @Override
   public final PushData$Topic createFromParcel(Parcel in) {
      return new PushData$Topic(in);
   }

   @Override
   public final PushData$Topic[] newArray(int size) {
      return new PushData$Topic[size];
   }
}
