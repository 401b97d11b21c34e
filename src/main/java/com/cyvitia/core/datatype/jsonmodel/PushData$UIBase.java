package com.cyvitia.core.datatype.jsonmodel;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

/**
 * Used as a base type for push notification messages that should be displayed
 * to the user
 */
public class PushData$UIBase extends PushData$Base {
   @Expose
   @Since(1.0D)
   public String alert;
   @Expose
   @Since(1.0D)
   public String title;

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // Type int first, then alert, then title; subclasses rely on this prefix.
      super.writeToParcel(dest, flags);
      dest.writeString(this.alert);
      dest.writeString(this.title);
   }

   /**
    * Reads alert before title, the same order writeToParcel uses.
    */
   PushData$UIBase(Parcel in) {
      super(in);
      this.alert = in.readString();
      this.title = in.readString();
   }
}
