/*
 * Turns a list of posted events into stored events and returns feed cells for those this user has
 * just bookmarked. For each event, buildBookmarkedEvents converts and saves it, looks up the
 * user's DBBookmarkedEvent link and creates one if it is missing. An event is added to the feed
 * when its link is new or when noCache is set. getStateSuffix keys the fragment's state by the
 * "arg_user_id" argument.
 */
package com.cyvitia.core.activity.main.events;

import android.net.Uri;
import android.os.Bundle;

import com.activeandroid.query.Select;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.datatype.dbmodel.DBBookmarkedEvent;
import com.cyvitia.core.datatype.dbmodel.DBEvent;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.datatype.jsonmodel.Event;

import java.util.LinkedList;
import java.util.List;

public class BookmarkedEventsFragment extends BaseEventListFragment {
    @Override
    protected final String getStateSuffix() {
        final Bundle args = getArguments();
        // With no arguments bundle the suffix is null.
        return (args != null) ? args.getString("arg_user_id") : null;
    }

    public static LinkedList<CellItem> buildBookmarkedEvents(final List<Event> postedEvents,
            final DBUser currentUser,
            final String userId,
            final Uri mediaUri, final boolean noCache) {
        LinkedList<CellItem> feedItemsList = new LinkedList<>();
        // Throws NullPointerException when currentUser.cyvitiaUserId is null.
        boolean isDeviceUser = currentUser.cyvitiaUserId.equals(userId);
        for (Event item : postedEvents) {
            DBEvent dbEvent = EventUtils.convertEvent(item, mediaUri);
            DBBookmarkedEvent bookmark = null;
            // A newly converted event has no row id yet, so there is nothing to look up, and the
            // bookmark is created below.
            if (dbEvent.getId() != null) {
                bookmark = new Select()
                        .from(DBBookmarkedEvent.class)
                        .where("event = ?", dbEvent.getId())
                        .and("user = ?", currentUser.getId())
                        .executeSingle();
            }
            // When the list belongs to the device's own user, every event in it is marked
            // bookmarked before saving.
            if (isDeviceUser && !dbEvent.isBookmarked()) {
                dbEvent.setBookmarked(true);
            }
            // The event is saved first so that a new bookmark links to a row that has an id.
            dbEvent.Save();

            // This is decided before a missing bookmark is created. For example, with noCache
            // false an event that already has a bookmark is skipped, while one without a bookmark
            // is added.
            boolean add = noCache || bookmark == null;
            if (null == bookmark) {
                // add to DB
                bookmark = new DBBookmarkedEvent();
                bookmark.event = dbEvent;
                bookmark.user = currentUser;
                bookmark.Save();
            }

            if (add) {
                feedItemsList.add(wrapEvent(dbEvent));
            }
        }
        return feedItemsList;
    }
}
