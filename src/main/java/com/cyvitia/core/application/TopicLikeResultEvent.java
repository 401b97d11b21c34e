package com.cyvitia.core.application;

/**
 * Posted on the EventBus by ActionCache when a like request for a forum topic has finished.
 */
public final class TopicLikeResultEvent {
    public final String topicId;
    /** null when the like succeeded */
    public final Exception error;

    TopicLikeResultEvent(String topicId, Exception error) {
        this.topicId = topicId;
        this.error = error;
    }
}
