/*
 * Base for update-type push payloads, adding an action enum to the inherited type. Its Parcel
 * layout is the type int followed by the action int, each -1 when null. It has no CREATOR, so only
 * its subclasses are recreated from a Parcel.
 */
package com.cyvitia.core.datatype.jsonmodel;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

public class PushData$UpdateBase extends PushData$Base {
   @Expose
   @Since(1.0D)
   public PushData$UpdateBase$ACTION_TYPE action;

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      int actionOrdinal;
      if(this.action == null) {
         actionOrdinal = -1;
      } else {
         actionOrdinal = this.action.ordinal();
      }

      dest.writeInt(actionOrdinal);
   }

   PushData$UpdateBase(Parcel in) {
      super(in);
      int actionOrdinal = in.readInt();
      PushData$UpdateBase$ACTION_TYPE readAction;
      // -1 is the null marker written above; for example, unpublish_post is written as 2 and read
      // back as values()[2].
      if(actionOrdinal == -1) {
         readAction = null;
      } else {
         readAction = PushData$UpdateBase$ACTION_TYPE.values()[actionOrdinal];
      }

      this.action = readAction;
   }
}
