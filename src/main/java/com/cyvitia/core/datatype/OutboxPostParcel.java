/*
 * Holds a post waiting to be sent: event id, text, optional image Uri, author id and coordinates.
 * The public constructor validates its input and fills defaults. writeToParcel and the Parcel
 * constructor move all seven fields, including existingPostId, in one fixed order. The getters
 * expose every field except existingPostId.
 */
package com.cyvitia.core.datatype;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Class for storing post pending for post
 */
public class OutboxPostParcel implements Parcelable {

    /* holds the id of the local post if it is update */
    private final long existingPostId;

    public OutboxPostParcel(long eventId, String message, Uri msgImageDir, String cyvitiaUserId, float latitude, float longitude){
    	// An event id of 0 is accepted; a negative id or an empty user id throws. A null message
    	// becomes "" and a null image becomes Uri.EMPTY.
    	if(eventId < 0 || TextUtils.isEmpty(cyvitiaUserId))
    		throw new IllegalArgumentException();
        // The public constructor always sets -1 here. Only the Parcel constructor can carry a
        // different value.
        existingPostId = -1L;
        this.eventId = eventId;
        this.message = message == null ? "" : message;
        this.imageUri = msgImageDir == null ? Uri.EMPTY : msgImageDir;
        this.cyvitiaUserId = cyvitiaUserId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

	private final long eventId;
    private final String message;
    private final Uri imageUri;
    private final String cyvitiaUserId;
    private final float latitude;
    private final float longitude;

    public long getEventId() { return eventId; }

    public String getMessage() { return message; }

    public String getCyvitiaUserId() { return cyvitiaUserId; }

    public Uri getImageUri() { return imageUri; }

    public float getLatitude() { return latitude; }

    public float getLongitude() { return longitude; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in the Parcel constructor exactly. Otherwise each
        // later read would pick up the wrong value and type.
        dest.writeLong(existingPostId);
        dest.writeLong(eventId);
        dest.writeString(message);
        dest.writeParcelable(imageUri, flags);
        dest.writeString(cyvitiaUserId);
        dest.writeFloat(latitude);
        dest.writeFloat(longitude);
    }

    public static final Parcelable.Creator<OutboxPostParcel> CREATOR = new Parcelable.Creator<OutboxPostParcel>() {

        @Override
        public OutboxPostParcel createFromParcel(Parcel parcel) {
            return new OutboxPostParcel(parcel);
        }

        @Override
        public OutboxPostParcel[] newArray(int i) {
            return new OutboxPostParcel[i];
        }
    };

    public OutboxPostParcel(Parcel in){
        existingPostId = in.readLong();
        eventId = in.readLong();
        message = in.readString();
        // Uri's class loader is passed so that the Uri written as a Parcelable above can be
        // resolved when it is read back.
        imageUri = in.readParcelable(Uri.class.getClassLoader());
        cyvitiaUserId = in.readString();
        latitude = in.readFloat();
        longitude = in.readFloat();
    }

}
