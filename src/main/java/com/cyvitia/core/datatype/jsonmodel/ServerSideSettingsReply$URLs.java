/*
 * Holds six endpoint Uris that Gson fills into private fields; each getter returns its field as
 * stored. getLandingPage is the only getter whose name differs from its field, lp.
 */
package com.cyvitia.core.datatype.jsonmodel;

import android.net.Uri;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

public class ServerSideSettingsReply$URLs {
   @Expose
   @Since(1.0D)
   private Uri lp;
   @Expose
   @Since(1.0D)
   private Uri media;
   @Expose
   @Since(1.0D)
   private Uri api;
   @Expose
   @Since(1.0D)
   private Uri auth;
   @Expose
   @Since(1.0D)
   private Uri tac;
   @Expose
   @Since(1.0D)
   private Uri comms;

   /**
    * Returns null if the reply carried no lp key, as does every getter here for its own key.
    */
   public Uri getLandingPage() {
      return this.lp;
   }

   public Uri getMedia() {
      return this.media;
   }

   public Uri getApi() {
      return this.api;
   }

   public Uri getAuth() {
      return this.auth;
   }

   public Uri getTac() {
      return this.tac;
   }

   public Uri getComms() {
      return this.comms;
   }
}
