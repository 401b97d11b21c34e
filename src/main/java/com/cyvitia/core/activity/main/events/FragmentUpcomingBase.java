/*
 * Shows upcoming events that can be filtered by category and venue. It combines a database loader
 * that reads cached events with a remote loader that pages events from the server into the cache.
 * Cached events are linked to a filter through UpcomingEvent rows. Each link stores the exact
 * category and venue used, with NULL meaning no filter, so every filter combination keeps its own
 * list. Both loaders build their queries through buildUpcomingQuery and applyFilters, so reads,
 * page counts and deletes all see the same row set. A filter change from the event bus rewrites
 * both loaders' argument bundles and reloads from the database.
 */
package com.cyvitia.core.activity.main.events;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.activity.main.MainFeedAdapter;
import com.cyvitia.core.api.EventApi;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.datatype.EventBusNotifications;
import com.cyvitia.core.datatype.dbmodel.DBEvent;
import com.cyvitia.core.datatype.dbmodel.DBEventCategory;
import com.cyvitia.core.datatype.dbmodel.DBUpcomingEvent;
import com.cyvitia.core.datatype.dbmodel.DBVenue;
import com.cyvitia.core.datatype.jsonmodel.Event;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.LoggingLoader;
import com.cyvitia.core.util.AppHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

public class FragmentUpcomingBase extends BaseEventListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        EventAdapter adapter = new EventAdapter(this, getActivity(), MainFeedAdapter.VIEW_TYPES);
        adapter.setHeader(17, StringResources.list_empty_upcoming_events);
        setListAdapter(adapter);
        super.onActivityCreated(savedInstanceState);
    }

    public void onEventMainThread(EventBusNotifications.EventFilter e) {
        if (getArguments() != null) {
            // The same filter is copied into both loaders' bundles so the cached list and the next
            // server page stay in step.
            putFilterArgs(e, getArguments().getBundle(":db_loader_args"));
            putFilterArgs(e, getArguments().getBundle(":remote_loader_args"));
            // The list is hidden with animation only while the fragment is visible to the user.
            if (getUserVisibleHint()) {
                setListShown(false);
            } else {
                setListShownNoAnimation(false);
            }
            // Resets the saved scroll position because the old position refers to the previous
            // filter's list.
            state.putInt(":list_pos", 0);
            setNoRemoteData(false);
            reloadLocal();
        }
    }

    /* package */ static From buildUpcomingQuery(Date now, DBEventCategory category, DBVenue venue) {
        // Keeps events whose end time is now or later, so an event that has started but not yet
        // ended still counts as upcoming.
        From upcomingQuery = new Select().from(DBEvent.class).
                innerJoin(DBUpcomingEvent.class).on("UpcomingEvent.event = Event._id").
                where("Event.ends >= ?", now.getTime());
        applyFilters(upcomingQuery, category, venue);
        return upcomingQuery;
    }

    /* package */ static void applyFilters(From filterQuery, DBEventCategory category, DBVenue venue) {
        // A null filter matches only links stored without that filter, not all links. For example,
        // category c1 with no venue becomes "category = c1.id AND venue IS NULL".
        if (category != null) {
            filterQuery.and("UpcomingEvent.category=?", category.getId());
        } else {
            filterQuery.and("UpcomingEvent.category IS NULL");
        }
        if (venue != null) {
            filterQuery.and("UpcomingEvent.venue=?", venue.getId());
        } else {
            filterQuery.and("UpcomingEvent.venue IS NULL");
        }
    }

    public static abstract class DBLoaderUpcomingEventsBase extends LoggingLoader {

        public DBLoaderUpcomingEventsBase(Context context, Bundle args) {
            super(context, args);
        }

        @Override
        protected final Object loadData() {
            String categoryId = args.getString("arg_event_category_id");
            String venueId = args.getString("arg_venue_id");
            // A null or empty id means no filter for that field.
            DBVenue venue = TextUtils.isEmpty(venueId) ? null : DBVenue.loadByCyvitiaId(venueId);
            DBEventCategory category = TextUtils.isEmpty(categoryId) ? null : DBEventCategory.loadByCyvitiaId(categoryId);

            From query = buildUpcomingQuery(new Date(), category, venue);
            List<DBEvent> dbEvents = query.orderBy("Event.starts asc").execute();

            // The query has already run, but the rows are dropped when the loader is no longer
            // wanted. The CancellationException ends the load without building cells.
            if (isAbandoned() || isReset()) {
                throw new CancellationException(
                        "Looks like the loaded upcoming events data is not needed anymore.");
            }
            List<CellItem> result;
            if (dbEvents.size() > 0) {
                result = new ArrayList<>(dbEvents.size());
                for (DBEvent db : dbEvents) {
                    db.cacheMatchResult();
                    result.add(wrapEvent(db));
                }
            } else {
                result = Collections.emptyList();
            }
            return result;
        }
    }

    public static abstract class RemoteLoaderUpcomingEventsBase extends LoggingLoader {

        public RemoteLoaderUpcomingEventsBase(Context context, Bundle args) {
            super(context, args);
            // Overwrites any page size the caller supplied, so pages are always 25 items.
            this.args.putInt("arg_request_page_size", 25);
        }

        @Override
        protected final Object loadData() {
            final List<CellItem> result;
            result = fetchUpcomingEvents();
            return result;
        }

        private List<CellItem> fetchUpcomingEvents() {
            int direction = args.getInt("arg_request_direction");
            String categoryId = args.getString("arg_event_category_id");
            String venueId = args.getString("arg_venue_id");
            int pageSize = args.getInt("arg_request_page_size");
            DBVenue venue = TextUtils.isEmpty(venueId) ? null : DBVenue.loadByCyvitiaId(venueId);
            DBEventCategory category = TextUtils.isEmpty(categoryId) ? null : DBEventCategory.loadByCyvitiaId(categoryId);
            List<Event> events;
            boolean clearExistingData;
            int pageIndex;
            Date now = new Date();
            // directions 1 and 2 load the first page again and replace the stored list
            switch (direction) {
                case 1:
                    pageIndex = 0;
                    clearExistingData = true;
                    break;
                case 2:
                    pageIndex = 0;
                    clearExistingData = true;
                    break;
                default:
                    // Appending asks for the page after the events already cached for this filter.
                    // For example, 60 stored links divided by 25 gives page 2 through integer
                    // division.
                    pageIndex = buildUpcomingQuery(now, category, venue).count() / pageSize;
                    clearExistingData = false;
                    break;
            }

            Environment env = Application.getEnvironment();
            String token = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
            // This map shadows the loader's args Bundle for the rest of the method.
            Map<String, Object> args = new HashMap<>();
            if (categoryId != null) {
                args.put("catid", categoryId);
            }
            if (venueId != null) {
                args.put("venueid", venueId);
            }
            String filter = "upcoming-all";
            // The network call runs before the transaction opens, so a failure here leaves the
            // database untouched.
            events = EventApi.getEventList(
                    env, token, now, pageIndex, filter, args);

            List<CellItem> result;
            try {
                ActiveAndroid.beginTransaction();

                // A refresh deletes only this filter combination's links, so it can be replaced by
                // the first page.
                if (clearExistingData) {
                    From delete = new Delete().from(DBUpcomingEvent.class);
                    applyFilters(delete, category, venue);
                    delete.execute();
                } else {
                    // When appending, links to ended events are purged for every filter
                    // combination, not just the current one.
                    new Delete().from(DBUpcomingEvent.class).where(
                            "UpcomingEvent.event in (select _id from Event where Event.ends < ?)",
                            now.getTime()).execute();
                }

                Uri mediaRoot = env.serverSettings.getUrls().getMedia();
                // The immutable empty list is safe because add is never reached when there are no
                // events.
                if (events.size() > 0) {
                    result = new LinkedList<>();
                } else {
                    result = Collections.emptyList();
                }

                int itemsProcessed = 0;
                for (Event e : events) {
                    DBEvent db = EventUtils.convertEvent(e, mediaRoot);
                    db.Save();
                    DBUpcomingEvent upcoming = null;
                    // When appending, an event already linked under this filter is saved again but
                    // not added to the result. This stops it appearing twice in the list.
                    if (!clearExistingData) {
                        From existingQuery = new Select().from(DBUpcomingEvent.class).where("event = ?", db.getId());
                        applyFilters(existingQuery, category, venue);
                        upcoming =
                                (DBUpcomingEvent) existingQuery.executeSingle();
                    }
                    boolean include = clearExistingData || (upcoming == null);
                    if (upcoming == null) {
                        upcoming = new DBUpcomingEvent();
                        upcoming.event = db;
                        if (category != null)
                            upcoming.category = category;
                        if (venue != null)
                            upcoming.venue = venue;
                        upcoming.Save();
                    }
                    if (include) {
                        result.add(wrapEvent(db));
                    }
                    // The running count is handed to AppHelper.commitBatchIfFull, and its return
                    // value replaces the counter.
                    itemsProcessed = AppHelper.commitBatchIfFull(itemsProcessed);
                }
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                // No catch block, so any exception leaves the loader after endTransaction rolls
                // back the uncommitted writes.
                ActiveAndroid.endTransaction();
            }
            return result;
        }
    }
}
