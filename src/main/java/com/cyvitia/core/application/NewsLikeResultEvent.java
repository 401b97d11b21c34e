package com.cyvitia.core.application;

/**
 * Posted on the EventBus by ActionCache when a like request for a news item has finished.
 */
public final class NewsLikeResultEvent {
    public final String newsId;
    /** null when the like succeeded */
    public final Exception error;

    NewsLikeResultEvent(String newsId, Exception error) {
        this.newsId = newsId;
        this.error = error;
    }
}
