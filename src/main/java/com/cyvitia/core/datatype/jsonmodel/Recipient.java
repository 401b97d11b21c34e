package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

/**
 * A possible message recipient, one of the user's followers; followerPhoto is a media path.
 */
public class Recipient {
    /**
     * Each recipient comes from the user's follower list, hence the follower prefix.
     */
    @Since(1.0f)
    @Expose
    public String followerId;
    @Since(1.0f)
    @Expose
    public String followerName;
    @Since(1.0f)
    @Expose
    public String followerPhoto;
}
