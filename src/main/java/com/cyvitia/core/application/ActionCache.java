/*
 * Tracks pending like and unlike requests for event posts, news items and forum topics in one
 * static Bundle, so a second request for the same item is refused while one is in flight. Each
 * setter checks for a pending key, starts a LikeTask for the request, then records the requested
 * value under that key. onRequestCompleted removes the entry under the request's itemId and posts
 * the matching result event on the EventBus. The has checks report false for empty ids.
 */
package com.cyvitia.core.application;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Handles likes by storing the actions locally while the API request is sent to the
 * server in the background
 */
public final class ActionCache {

    /**
     * Shared by every caller. Keys carry a prefix per item kind, so ids of different kinds don't
     * collide: topic "7" becomes "topic:7" and news "7" becomes "news:7". The stored boolean is
     * the like state that was requested.
     */
    static final Bundle cache = new Bundle();

    /**
     * Clears the pending flag of a finished request and reports its outcome to the listeners
     */
    static void onRequestCompleted(LikeRequest request, Exception error) {
        // The entry is removed before the event is posted, so a listener reacting to the result no
        // longer finds it under this itemId.
        cache.remove(request.itemId);
        if (request instanceof PostReportItem) {
            PostReportItem post = (PostReportItem) request;
            de.greenrobot.event.EventBus.getDefault().post(new PostResult(post.post, error));
        } else if (request instanceof NewsReportItem) {
            NewsReportItem news = (NewsReportItem) request;
            de.greenrobot.event.EventBus.getDefault().post(new NewsResult(news.news, error));
        } else if (request instanceof LikeTopicRequest) {
            LikeTopicRequest topic = (LikeTopicRequest) request;
            de.greenrobot.event.EventBus.getDefault().post(new ForumTopicResult(topic.topic, error));
        }
    }

    public static boolean hasEventPost(String eventId, String post) {
        // Empty ids never count as pending.
        return !TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(post)
            && cache.containsKey(eventPostKey(eventId, post));
    }

    public static boolean hasNews(String news) {
        return !TextUtils.isEmpty(news) && cache.containsKey(newsKey(news));
    }

    public static boolean hasTopic(String topic) {
        return !TextUtils.isEmpty(topic) && cache.containsKey(topicKey(topic));
    }

    static String eventPostKey(String eventId, String post) {
        // There is no separator before "post:", so eventPostKey("12", "34") gives
        // "event:12post:34".
        return "event:" + eventId + "post:" + post;
    }

    static String newsKey(String news) {
        return "news:" + news;
    }

    static String topicKey(String topic) {
        return "topic:" + topic;
    }

    public static boolean setTopic(String id, boolean likes) {
        boolean result = false;
        // Only one request per topic at a time. A duplicate call returns false and leaves the
        // stored value as it was.
        if (!hasTopic(id)) {
            LikeTopicRequest request = new LikeTopicRequest(id, likes);
            LikeTask task = new LikeTask(request);
            task.execute(new Void[0]);
            result = true;
            cache.putBoolean(topicKey(id), likes);
        }
        return result;
    }

    public static boolean setEventPost(String eventId, String postId, boolean likes) {
        boolean result = false;
        // The check needs both ids to be non-empty. With an empty id it reports nothing pending,
        // so the request is always started.
        if (!hasEventPost(eventId, postId)) {
            PostReportItem request = new PostReportItem(eventId, postId, likes);
            LikeTask task = new LikeTask(request);
            task.execute(new Void[0]);
            result = true;
            cache.putBoolean(eventPostKey(eventId, postId), likes);
        }
        return result;
    }

    public static boolean setNews(String newsId, boolean likes) {
        boolean result = false;
        if (!hasNews(newsId)) {
            NewsReportItem request = new NewsReportItem(newsId, likes);
            LikeTask task = new LikeTask(request);
            task.execute(new Void[0]);
            cache.putBoolean(newsKey(newsId), likes);
            result = true;
        }
        return result;
    }
}
