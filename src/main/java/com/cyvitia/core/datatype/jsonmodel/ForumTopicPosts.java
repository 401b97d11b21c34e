package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

/**
 * Posts of a forum topic: the topic's first post, which may be absent, and a page of replies.
 */
public class ForumTopicPosts {
    /**
     * Null when the first post is absent; forumReplies is also null if omitted.
     */
    @Expose
    @Since(1.0f)
    public ForumPost forumPost;
    @Expose
    @Since(1.0f)
    public ForumPost[] forumReplies;
}
