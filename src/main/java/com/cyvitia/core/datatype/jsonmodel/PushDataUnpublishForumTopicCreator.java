/*
 * Parcelable.Creator for PushData$UnpublishForumTopic: createFromParcel delegates to its Parcel
 * constructor, and newArray returns an all-null array of that size.
 */
package com.cyvitia.core.datatype.jsonmodel;

import android.os.Parcel;
import android.os.Parcelable;

final class PushDataUnpublishForumTopicCreator implements Parcelable.Creator<PushData$UnpublishForumTopic> {
   @Override
   public final PushData$UnpublishForumTopic createFromParcel(Parcel in) {
      return new PushData$UnpublishForumTopic(in);
   }

   @Override
   public final PushData$UnpublishForumTopic[] newArray(int size) {
      return new PushData$UnpublishForumTopic[size];
   }
}
