/*
 * Update actions mapped from hyphenated JSON names such as unpublish-post. PushData$UpdateBase
 * parcels each constant's ordinal, so inserting or reordering constants changes what
 * already-parceled data decodes to.
 */
package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Since;

public enum PushData$UpdateBase$ACTION_TYPE {
   @Expose
   @SerializedName("unpublish-forum-post")
   @Since(1.0D)
   unpublish_forum_post,
   @Expose
   @SerializedName("unpublish-forum-topic")
   @Since(1.0D)
   unpublish_forum_topic,
   @Expose
   @SerializedName("unpublish-post")
   @Since(1.0D)
   unpublish_post,
   @Expose
   @SerializedName("unpublish-post-comment")
   @Since(1.0D)
   unpublish_post_comment;
}
