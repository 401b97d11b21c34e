/*
 * Gson model of a forum topic with its author, first post id, counters, timestamps and short
 * links. It stands alone rather than extending ContentEntryBase, so it declares its own numLikes
 * and numShares and counts replies instead of comments.
 */
package com.cyvitia.core.datatype.jsonmodel;

import android.net.Uri;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.Date;
import java.util.Map;

public class ForumTopic {
    @Expose
    @Since(1.0f)
    public Date created;
    @Expose
    @Since(1.0f)
    public String firstPostId;
    @Expose
    @Since(1.0f)
    public Date lastPosted;
    @Expose
    @Since(1.0f)
    public boolean liked;
    @Expose
    @Since(1.0f)
    public int numLikes;
    @Expose
    @Since(1.0f)
    public int numReplies;
    @Expose
    @Since(1.0f)
    public int numShares;
    @Expose
    @Since(1.0f)
    public String title;
    @Expose
    @Since(1.0f)
    public String topicId;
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
    @Expose
    @Since(1.0f)
    public Map<String,Uri> shortUrls;

}
