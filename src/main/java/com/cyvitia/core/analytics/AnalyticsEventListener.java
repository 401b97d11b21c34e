/*
 * Subscribes to result events on the default EventBus and records the successful ones through
 * Analytics.trackEvent. EventBus delivers each event type on the main thread to the
 * onEventMainThread method that takes that type. Analytics.init creates the listener, which
 * registers itself in its constructor, and Analytics.shutdown unregisters it. Results with a
 * non-null error or exception record nothing.
 */
package com.cyvitia.core.analytics;

import com.cyvitia.core.application.Environment$INITIALISATION_STATE;
import com.cyvitia.core.application.ForumTopicResult;
import com.cyvitia.core.application.NewsResult;
import com.cyvitia.core.application.PostResult;
import com.cyvitia.core.application.BookmarkResult;
import com.cyvitia.core.application.CheckInResult;
import com.cyvitia.core.application.InitialisationResult;
import com.cyvitia.core.application.FollowResultEvent;
import com.cyvitia.core.social.ShareResult;

import de.greenrobot.event.EventBus;

public final class AnalyticsEventListener
{
    public AnalyticsEventListener() {
        EventBus.getDefault().register(this);
    }

    public final void onEventMainThread(final InitialisationResult result) {
        // Calling equals on the constant treats a null state as not initialised, which clears the
        // cached user id. When initialised, getUserId is called only to load the id into the
        // cache.
        if (Environment$INITIALISATION_STATE.INITIALISED.equals(result.state)) {
            Analytics.getUserId();
        }
        else {
            Analytics.clearUserId();
        }
    }

    public final void onEventMainThread(final BookmarkResult eventResult) {
        if (eventResult.exception == null) {
            // bookmarked tells which way the toggle went and so chooses between the two event
            // names.
            final String eventName = eventResult.bookmarked ? Analytics.bookmarkedEvent : Analytics.unbookmarkedEvent;
            Analytics.trackEvent(eventName, Analytics.eventIdKey, eventResult.event.cyvitiaEventId);
        }
    }

    public final void onEventMainThread(final CheckInResult eventResult) {
        if (eventResult.exception == null) {
            final String eventName = Analytics.checkedInEvent;
            Analytics.trackEvent(eventName, Analytics.eventIdKey, eventResult.event.cyvitiaEventId);
        }
    }

    public final void onEventMainThread(final PostResult postResult) {
        if (postResult.error == null) {
            // The like state after the operation picks the event: isLiked true records the liked
            // event and false the unliked one. The like-type value tells post, news and topic
            // results apart.
            final String eventType = postResult.post.isLiked() ? Analytics.likedEvent : Analytics.unlikedEvent;
            Analytics.trackEvent(eventType, Analytics.likeTypeKey, "post", Analytics.objectIdKey, postResult.post.cyvitiaPostId);
        }
    }

    public final void onEventMainThread(final NewsResult newsResult) {
        if (newsResult.error == null) {
            final String eventType = newsResult.news.isLiked() ? Analytics.likedEvent : Analytics.unlikedEvent;
            Analytics.trackEvent(eventType, Analytics.likeTypeKey, "news", Analytics.objectIdKey, newsResult.news.cyvitiaNewsId);
        }
    }

    public final void onEventMainThread(final ForumTopicResult topicResult) {
        if (topicResult.error == null) {
            final String eventType = topicResult.topic.isLiked() ? Analytics.likedEvent : Analytics.unlikedEvent;
            Analytics.trackEvent(eventType, Analytics.likeTypeKey, "topic", Analytics.objectIdKey, topicResult.topic.cyvitiaTopicId);
        }
    }

    public final void onEventMainThread(final FollowResultEvent followResult) {
        // Only successful follows are tracked; an unfollow records nothing.
        if (followResult.error == null && followResult.following) {
            Analytics.trackEvent(Analytics.followedEvent, Analytics.userIdKey, followResult.userId);
        }
    }

    public final void onEventMainThread(ShareResult shareResult) {
        String shareType = null;

        // Share types not listed leave shareType null and are not tracked. A null
        // shareResult.shareType throws NullPointerException at this switch.
        switch (shareResult.shareType) {
            case Event:
                shareType = "event";
                break;
            case ForumTopic:
                shareType = "topic";
                break;
            case News:
                shareType = "news";
                break;
            case Post:
                shareType = "post";
                break;
        }
        if(shareType != null) {
            // The properties are the share type, the shared object's id, and the result's token
            // under the platform key.
            Analytics.trackEvent(Analytics.sharedEvent, Analytics.shareTypeKey, shareType, Analytics.objectIdKey,
                shareResult.id, Analytics.platformKey, shareResult.token);
        }
    }
}
