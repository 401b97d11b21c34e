/*
 * Immutable event naming a reported topic and the exception its report task ended with.
 */
package com.cyvitia.core.application;

public final class TopicReportFailedEvent {
    public final String topicId;
    public final Exception exception;

    public TopicReportFailedEvent(String topicId, Exception exception) {
        this.topicId = topicId;
        this.exception = exception;
    }
}
