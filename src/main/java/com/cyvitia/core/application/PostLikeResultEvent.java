package com.cyvitia.core.application;

/**
 * Posted on the EventBus by ActionCache when a like request for a post has finished.
 */
public final class PostLikeResultEvent {
    public final String postId;
    /** null when the like succeeded */
    public final Exception error;

    PostLikeResultEvent(String postId, Exception error) {
        this.postId = postId;
        this.error = error;
    }
}
