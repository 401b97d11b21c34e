/*
 * Push payload kinds that Gson maps from JSON names; PushData$Base parcels the constant's ordinal,
 * so reordering constants changes decoding.
 */
package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.SerializedName;

/**
 * Types of push data for push notifications
 */
public enum PushData$TYPE {
   oldFormat,
   @SerializedName("update")
   update,
   @SerializedName("message")
   message,
   @SerializedName("post")
   post,
   @SerializedName("user")
   user,
   @SerializedName("topic")
   topic,
   @SerializedName("news")
   news;
}
