/*
 * Immutable event naming a reported post by topic and post id, together with the exception its
 * report task ended with.
 */
package com.cyvitia.core.application;

public final class PostReportFailedEvent {
    public final String topicId;
    public final String postId;
    public final Exception exception;

    public PostReportFailedEvent(String topicId, String postId, Exception exception) {
        this.topicId = topicId;
        this.postId = postId;
        this.exception = exception;
    }
}
