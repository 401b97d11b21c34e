/*
 * Holds a chat message waiting to be sent to a chat or a user, and parcels it as chat id, message
 * and user id. CREATOR rebuilds it in that order.
 */
package com.cyvitia.core.datatype;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Class holding a chat message pending to be sent
 */
public class OutboxMessageParcel implements Parcelable {

	public final String chatId;
	public final String message;
	public final String userId;

	public OutboxMessageParcel(String chatId, String userId, String message){
		// At least one of chat id and user id must be non-empty, and both may be set. A null
		// message is stored as "".
		if(TextUtils.isEmpty(chatId) && TextUtils.isEmpty(userId))
			throw new IllegalArgumentException();
		this.chatId = chatId;
		this.message = message == null ? "" : message;
		this.userId = userId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(chatId);
		dest.writeString(message);
		dest.writeString(userId);
	}

	public static final Parcelable.Creator<OutboxMessageParcel> CREATOR = new Parcelable.Creator<OutboxMessageParcel>() {

		@Override
		public OutboxMessageParcel createFromParcel(Parcel source) {
			return new OutboxMessageParcel(source);
		}

		@Override
		public OutboxMessageParcel[] newArray(int size) {
			return new OutboxMessageParcel[size];
		}
	};

	/**
	 * Unlike the public constructor, this one neither checks the ids nor replaces a null message.
	 */
	public OutboxMessageParcel(Parcel in){
		chatId = in.readString();
		message = in.readString();
		userId = in.readString();
	}

}
