/*
 * Gson model of a user group that can also travel in a Parcel. The Creator rebuilds a group
 * through the Parcel constructor, which must read the five fields in the same order and with the
 * same types that writeToParcel writes them.
 */
package com.cyvitia.core.datatype.jsonmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

/**
 * User group from the server settings. Parcelable because the registration form keeps the groups
 * in its arguments bundle.
 */
public class UserGroup implements Parcelable {
    @Expose
    @Since(1.0D)
    public String groupId;
    @Expose
    @Since(1.0D)
    public String name;
    @Expose
    @Since(1.0D)
    public String desc;
    @Expose
    @Since(1.0D)
    public String image;
    @Expose
    @Since(1.0D)
    public int weight;

    public static final Parcelable.Creator<UserGroup> CREATOR = new Parcelable.Creator<UserGroup>() {
        @Override
        public UserGroup createFromParcel(Parcel in) {
            return new UserGroup(in);
        }

        @Override
        public UserGroup[] newArray(int size) {
            // Returns an array of nulls of the requested size for the Parcel machinery to fill.
            return new UserGroup[size];
        }
    };

    /**
     * No-argument constructor used for plain construction and by Gson.
     */
    public UserGroup() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    UserGroup(Parcel in) {
        groupId = in.readString();
        name = in.readString();
        desc = in.readString();
        image = in.readString();
        weight = in.readInt();
    }

    @Override
    public int describeContents() {
        // The contents hold no file descriptors, so no flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field has to be added here and in the Parcel constructor at the same position, or
        // every later value shifts.
        dest.writeString(groupId);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(image);
        dest.writeInt(weight);
    }
}
