/*
 * Abstract root of the push payload models: it holds the Gson-exposed type and writes it to a
 * Parcel as one int ordinal, with -1 for null. Its Parcel constructor reads that int first, so
 * subclasses must call super before reading their own fields.
 */
package com.cyvitia.core.datatype.jsonmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

public abstract class PushData$Base implements Parcelable {
   @Expose
   @Since(1.0D)
   public PushData$TYPE type;

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      int typeOrdinal;
      if(this.type == null) {
         typeOrdinal = -1;
      } else {
         typeOrdinal = this.type.ordinal();
      }

      dest.writeInt(typeOrdinal);
   }

   PushData$Base(Parcel in) {
      int typeOrdinal = in.readInt();
      PushData$TYPE readType;
      // -1 is the null marker written above; for example, message is written as 2 and read back as
      // values()[2].
      if(typeOrdinal == -1) {
         readType = null;
      } else {
         readType = PushData$TYPE.values()[typeOrdinal];
      }

      this.type = readType;
   }
}
