package com.cyvitia.core.activity.main.profile;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.activity.main.MainFeedAdapter;
import com.cyvitia.core.activity.main.events.BookmarkedEventsFragment;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.LoggingLoader;
import com.cyvitia.core.api.EventListTypeToken;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.datatype.dbmodel.DBBookmarkedEvent;
import com.cyvitia.core.datatype.dbmodel.DBEvent;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.util.NetUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.springframework.http.HttpStatus;

public class FragmentUserBookmarks extends BookmarkedEventsFragment {

	/**
	 * The user id goes into the nested argument bundles and also at the top level of the returned
	 * bundle.
	 */
	public static Bundle newInstance(String cyvitiaUserId) {
		Bundle args = new Bundle();
		args.putString("arg_user_id", cyvitiaUserId);

		Bundle loaderArgs = createLoaderArgs(DBLoaderBookmarkedEvents.class, args,
				RemoteLoaderBookmarkedEvents.class, args);
		loaderArgs.putString("arg_user_id", cyvitiaUserId);
		return loaderArgs;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		final UserBookmarksAdapter eventsAdapter = new UserBookmarksAdapter(
					this, getActivity(), MainFeedAdapter.VIEW_TYPES);
		// The header is configured before setListAdapter and before super, presumably so the base
		// class finds the adapter ready when it starts its loaders.
		eventsAdapter.setHeader(17, StringResources.list_empty_bookmarked_events);
		setListAdapter(eventsAdapter);
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Loads a user's bookmarked events from local storage.
	 */
	public static class DBLoaderBookmarkedEvents extends LoggingLoader {

		public DBLoaderBookmarkedEvents(Context context, Bundle args) {
			super(context, args);
		}

		@Override
		protected final Object loadData() {
			// This call is not null-checked, so the user must already exist locally.
			final DBUser user = DBUser.loadByCyvitiaId(this.args.getString("arg_user_id"));

			// Load the user's bookmarked events from local storage, ordered by start time.
			final List<DBEvent> events = new Select()
					.from(DBEvent.class)
					.innerJoin(DBBookmarkedEvent.class)
					.on("BookmarkedEvent.event = Event._id")
					.and("BookmarkedEvent.user = ?", user.getId())
					.orderBy("starts asc")
					.execute();
			final List<CellItem> listings;

			// Iterate over each event and wrap in a cell item.
			if (isAbandoned() || isReset()) {
				throw new CancellationException("Looks like the loaded bookmarked events data is not needed anymore.");
			} else if (events.size() > 0) {
				listings = new ArrayList<>(events.size());
				for (DBEvent event : events) { // Wrap each event in a CellItem
					event.cacheMatchResult();
					listings.add(FragmentUserBookmarks.wrapEvent(event));
				}
				events.clear();
			} else {
				// Empty results share the immutable empty list, so callers must not add to it.
				listings = Collections.emptyList();
			}

			return listings;
		}

	}

	/**
	 * Loads a user's bookmarked events from the server and stores them locally.
	 */
	public static class RemoteLoaderBookmarkedEvents extends LoggingLoader {

		/**
		 * Sets the request page size to 25.
		 */
		public RemoteLoaderBookmarkedEvents(Context context, Bundle args) {
			super(context, args);
			// Setup request page size
			this.args.putInt("arg_request_page_size", 25);
		}

		private static From buildQuery(DBUser user) {
			return new Select()
					.from(DBEvent.class)
					.innerJoin(DBBookmarkedEvent.class)
					.on("BookmarkedEvent.event = Event._id")
					.and("BookmarkedEvent.user = ?", user.getId());
		}

		@Override
		protected final Object loadData() {
			return fetchEvents();
		}

		/**
		 * Fetches the bookmarked events from the server and stores them locally.
		 *
		 * @return list of {@link CellItem} wrapped events for viewing in the UI.
		 */
		private List<CellItem> fetchEvents() {

			// Setup request variables
			final int direction = args.getInt("arg_request_direction");
			final DBUser user = DBUser.loadByCyvitiaId(this.args.getString("arg_user_id"));
			final int pageSize = args.getInt("arg_request_page_size");
			Date datetime = new Date();
			int page = 0;
			boolean clearBookmarks = false;

			// Setup start date times and page numbers for our request.
			switch (direction) {

				// Directions 1 and 2 fetch from now at page 0 and replace all stored bookmarks.
				// Any other direction continues after what is stored.
				case 1:
				case 2:
					clearBookmarks = true;
					break;

				default: // find the earliest bookmarked event date
					final DBEvent event = buildQuery(user)
							.orderBy("Event.starts asc")
							.executeSingle();
					if (event != null) {
						datetime = event.starts;
						// The next page follows from the stored count. For example, 60 stored
						// bookmarks with a page size of 25 give page 2.
						final int offset = buildQuery(user).count();
						page = offset / pageSize;
					}
					break;
			}

			final Environment environment = Application.getEnvironment();
			final String token = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
			final String cyvitiaUserId = user.cyvitiaUserId;
			if (environment == null || TextUtils.isEmpty(token) || datetime == null || TextUtils.isEmpty(cyvitiaUserId)) {
				throw new IllegalArgumentException("Environment, token, user id or date values are invalid");
			}
			// request the user's bookmarked events for the date and page
			final Uri uri = environment.getApiUri("users/{userid}/bookmarks?token={TOKEN}&datetime={DATETIME}&page={PAGE}");

			// Note: getForObject takes an array for uri variable replacement
			JsonObject forObject = environment.restTemplate.getForObject(uri.toString(), JsonObject.class,
					cyvitiaUserId, // userid
					token, // TOKEN
					environment.formatDate(datetime), // DATETIME
					page); // PAGE
			if (!forObject.has("events")) {
				throw NetUtils.createHttpException(HttpStatus.INTERNAL_SERVER_ERROR, NetUtils.SERVER_ERROR.INVALID_SERVER_REPLY);
			}
			final Gson gson = environment.gson;
			final Type eventListType = new EventListTypeToken().getType();
			final JsonArray eventListArray = forObject.getAsJsonArray("events");
			final List events = gson.fromJson(eventListArray, eventListType);

			final List<CellItem> listings;
			try {
				// Deleting and storing happen in one transaction, so a failure keeps the old
				// bookmarks. endTransaction runs even on failure.
				ActiveAndroid.beginTransaction();

				// Clear this user's stored bookmarks before storing the fresh ones
				if(clearBookmarks) {
					new Delete()
							.from(DBBookmarkedEvent.class)
							.where("user=?", user.getId())
							.execute();
				}

				final Uri mediaUrl = environment.serverSettings.getUrls().getMedia();
				listings = FragmentUserBookmarks.buildBookmarkedEvents(events,
						user,
						PrefsStore.getString(PrefKeys.CYVITIA_USER_ID),
						mediaUrl,
						clearBookmarks);
				events.clear();
				ActiveAndroid.setTransactionSuccessful();
			} finally {
				ActiveAndroid.endTransaction();
			}

			return listings;
		}

	}

}
