package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

/**
 * Reply to a new forum topic or reply: the topic as updated by the server and the post created.
 */
public class ForumNewPost {
    /**
     * Either field is null when the reply omits it.
     */
    @Expose
    @Since(1.0f)
    public ForumTopic forumTopic;
    @Expose
    @Since(1.0f)
    public ForumPost forumPost;
}
