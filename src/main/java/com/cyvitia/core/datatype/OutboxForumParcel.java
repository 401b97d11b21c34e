/*
 * Holds a forum entry waiting to be sent, identified by either a topic id or a title, plus its
 * body and category id. The entry is written to a Parcel and rebuilt from one through CREATOR,
 * with the same field order on both sides.
 */
package com.cyvitia.core.datatype;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Class used to provide information on the forum topic
 */
public class OutboxForumParcel implements Parcelable {
	
	public final String mTopicId;
	public final String mTitle;
	public final String mBody;
	public final String mCategoryId;
	
	public OutboxForumParcel(String topicId, String title, String message, String categoryId){
		// Exactly one of topic id and title must be non-empty. For example, ("", "Hi", ...)
		// passes, while ("t1", "Hi", ...) and (null, "", ...) both throw.
		if((TextUtils.isEmpty(topicId) && TextUtils.isEmpty(title))
				|| (!TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(title))){
			throw new IllegalArgumentException("Only title or topic id must be specified");
		}
		mTopicId = topicId;
		mBody = message;
		mTitle = title;
		mCategoryId = categoryId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mTopicId);
		dest.writeString(mBody);
		dest.writeString(mTitle);
		dest.writeString(mCategoryId);
	}

	public static final Parcelable.Creator<OutboxForumParcel> CREATOR = new Parcelable.Creator<OutboxForumParcel>() {

		@Override
		public OutboxForumParcel createFromParcel(Parcel source) {
			return new OutboxForumParcel(source);
		}

		@Override
		public OutboxForumParcel[] newArray(int size) {
			return new OutboxForumParcel[size];
		}
	};	

	/**
	 * Reads fields in the order they were written: topic id, body, title, category. It does not
	 * repeat the check, so whatever was written is accepted.
	 */
	public OutboxForumParcel(Parcel in){
		mTopicId = in.readString();
		mBody = in.readString();
		mTitle = in.readString();
		mCategoryId = in.readString();
	}

}
