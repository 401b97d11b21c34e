/*
 * Push payload with id, eventId and url strings added to the UI alert and title, parceled after
 * the inherited type, alert and title.
 */
package com.cyvitia.core.datatype.jsonmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

/**
 * Used for push notification messages to display messages to the user
 */
public final class PushData$OldFormatNotification extends PushData$UIBase {
   @Expose
   @Since(1.0D)
   public String id;
   @Expose
   @Since(1.0D)
   public String eventId;
   @Expose
   @Since(1.0D)
   public String url;
   public static final Parcelable.Creator<PushData$OldFormatNotification> CREATOR = new PushDataOldFormatNotificationCreator();

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      // Written as eventId, url, id rather than in declaration order; the constructor below must
      // keep reading in exactly this sequence, or the values land in the wrong fields.
      dest.writeString(this.eventId);
      dest.writeString(this.url);
      dest.writeString(this.id);
   }

   PushData$OldFormatNotification(Parcel in) {
      super(in);
      this.eventId = in.readString();
      this.url = in.readString();
      this.id = in.readString();
   }
}
