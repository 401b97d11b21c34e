/*
 * Carries a comment waiting to be sent, with whether it targets a post or a news item and that
 * item's id, so it can pass through an Android Parcel. writeToParcel writes message, type ordinal
 * and id in that order, and the Parcel constructor, reached through CREATOR, reads them back in
 * the same order.
 */
package com.cyvitia.core.datatype;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class for storing comment pending for post
 */
public class OutboxCommentParcel implements Parcelable {

    public final String message;
    public final COMMENT_TYPE commentType;
    /* id of the commentable item indicates it might be post or news */
    public final String commentableCyvitiaId;

    /**
     * instantiate the post parcel
     * @param msg
     * @param cType
     */
    public OutboxCommentParcel(String msg, COMMENT_TYPE cType, String commentableCyvitiaId){
        message = msg;
        commentType = cType;
        this.commentableCyvitiaId = commentableCyvitiaId;
    }

    public enum COMMENT_TYPE{
        Post,News
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        // A null type is written as -1; otherwise its enum position is written, so News writes 1.
        // The reader depends on COMMENT_TYPE keeping the same constant order.
        dest.writeInt(commentType == null ? -1 : commentType.ordinal());
        dest.writeString(this.commentableCyvitiaId);
    }

    public static final Parcelable.Creator<OutboxCommentParcel> CREATOR = new Parcelable.Creator<OutboxCommentParcel>() {

        @Override
        public OutboxCommentParcel createFromParcel(Parcel parcel) {
            return new OutboxCommentParcel(parcel);
        }

        @Override
        public OutboxCommentParcel[] newArray(int i) {
            return new OutboxCommentParcel[i];
        }
    };

    OutboxCommentParcel(Parcel in){
        message = in.readString();
        int ordinal = in.readInt();
        // Reverses the encoding above: -1 gives null and 1 gives News.
        commentType = ordinal == -1 ? null : COMMENT_TYPE.values()[ordinal];
        commentableCyvitiaId = in.readString();
    }

}
