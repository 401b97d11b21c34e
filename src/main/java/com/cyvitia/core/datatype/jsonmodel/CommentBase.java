/*
 * Gson model shared by comment types: ids, text, author name and photo, and a creation Date parsed
 * by the Gson instance's date handling; NewsComment extends it without adding fields.
 */
package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.Date;

public class CommentBase {

    @Since(1.0f)
    @Expose
    public String commentId;
    @Since(1.0f)
    @Expose
    public String text;
    @Since(1.0f)
    @Expose
    public String userId;
    @Since(1.0f)
    @Expose
    public String userPhoto;
    @Since(1.0f)
    @Expose
    public String userName;
    @Since(1.0f)
    @Expose
    public Date created;
}
