package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.Date;

/**
 * Forum post with its author's display fields; userPhoto is a media path.
 */
public class ForumPost {
    @Expose
    @Since(1.0f)
    public String postId;
    @Expose
    @Since(1.0f)
    public String body;
    /**
     * posted and updated parse with the Gson instance's date format; a date absent from the reply
     * stays null.
     */
    @Expose
    @Since(1.0f)
    public Date posted;
    @Expose
    @Since(1.0f)
    public Date updated;
    @Expose
    @Since(1.0f)
    public String userId;
    @Expose
    @Since(1.0f)
    public String userName;
    @Expose
    @Since(1.0f)
    public String userPhoto;
}
