/*
 * Gathers small message classes that carry what a receiver needs to open a screen or apply a
 * filter: an id, a database record or a promo. Most take their value in a constructor and keep it
 * final. EventFilter, ShowEventPostStream and ShowReferFriend instead have public mutable fields
 * that stay null until the sender assigns them.
 */
package com.cyvitia.core.datatype;

import com.cyvitia.core.datatype.dbmodel.DBEvent;
import com.cyvitia.core.datatype.dbmodel.DBEventCategory;
import com.cyvitia.core.datatype.dbmodel.DBPost;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.datatype.dbmodel.DBVenue;
import com.cyvitia.core.datatype.jsonmodel.ReferralPromo;

/**
 * EventBusNotifications - A collection of event bus notifications in one handy place.
 */
public class EventBusNotifications {


    /**
     * Carries the event record itself rather than an id, unlike ShowPost or ShowNews.
     */
    public static class ShowEvent {

        public final DBEvent dbEvent;

        public ShowEvent(final DBEvent dbEvent) {
            this.dbEvent = dbEvent;
        }
    }

    public static class ShowUserProfile {

        public final DBUser dbUser;

        public ShowUserProfile(final DBUser dbUser)
        {
            this.dbUser = dbUser;
        }
    }

    public static class ShowMessages {

        public final String chatId;

        public ShowMessages(final String chatId) {
            this.chatId = chatId;
        }
    }

    /**
     * Carries the post id together with the id of its event.
     */
    public static class ShowPost {
        public final String postId;
        public final String eventId;

        public ShowPost(String postId, String eventId) {
            this.postId = postId;
            this.eventId = eventId;
        }
    }

    public static class EventFilter {
        public DBVenue dbVenue; // Can be null
        public DBEventCategory dbEventCategory; // Can be null
    }

    public static class ShowEventPostStream
    {
        public DBPost dbPost;
    }

    public static class ShowForumTopic {
        public final String topicId;

        public ShowForumTopic( final String topicId )
        {
            this.topicId = topicId;
        }
    }

    public static class ShowNews {
        public final String newsId;

        public ShowNews( final String newsId )
        {
            this.newsId = newsId;
        }
    }

    public static class ShowReferFriend {
        public ReferralPromo promo;
    }
}
