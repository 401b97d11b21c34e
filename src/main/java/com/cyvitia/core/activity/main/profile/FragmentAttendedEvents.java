/*
 * Shows a user's attended events in a list fed by two loaders. One reads the stored events joined
 * to that user's AttendedEvent rows, newest start first. The other fetches a page from the server,
 * stores the events and their links, and hands back only the events newly linked. The user id
 * travels in the fragment arguments and is read by both loaders and by getStateSuffix. The
 * attendedBy query is shared, so the number of stored links also picks the next page to fetch.
 */
package com.cyvitia.core.activity.main.profile;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.google.gson.JsonObject;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.activity.main.MainFeedAdapter;
import com.cyvitia.core.activity.main.events.BaseEventListFragment;
import com.cyvitia.core.activity.main.events.EventUtils;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.LoggingLoader;
import com.cyvitia.core.api.EventListTypeToken;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.datatype.dbmodel.DBAttendedEvent;
import com.cyvitia.core.datatype.dbmodel.DBEvent;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.datatype.jsonmodel.Event;
import com.cyvitia.core.util.NetUtils;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpStatus;

/**
 * Lists the events a user attended, from the AttendedEvent table and from the server.
 */
public class FragmentAttendedEvents extends BaseEventListFragment {

	public static Bundle createArguments(String userId) {
		Bundle args = new Bundle();
		args.putString("arg_user_id", userId);
		// The result may be a different bundle from args, so the id is put on the returned one
		// again for getStateSuffix to read from the fragment's arguments.
		args = createLoaderArgs(DBLoaderAttendedEvents.class, args, RemoteLoaderAttendedEvents.class, args);
		args.putString("arg_user_id", userId);
		return args;
	}

	@Override
	protected final String getStateSuffix() {
		return getArguments() != null ? getArguments().getString("arg_user_id") : null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		AttendedEventsAdapter adapter = new AttendedEventsAdapter(this, getActivity(), MainFeedAdapter.VIEW_TYPES);
		adapter.setHeader(17, StringResources.list_empty_attended_events);
		setListAdapter(adapter);
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Selects events that have an AttendedEvent row for this user, joined on the event's _id.
	 * Callers either order the rows or count them.
	 */
	static From attendedBy(DBUser user) {
		return new Select()
				.from(DBEvent.class)
				.innerJoin(DBAttendedEvent.class)
				.on("AttendedEvent.event = Event._id")
				.and("AttendedEvent.user = ?", user.getId());
	}

	public static class DBLoaderAttendedEvents extends LoggingLoader {

		public DBLoaderAttendedEvents(Context context, Bundle args) { super(context, args); }

		@Override
		protected final Object loadData() {
			final DBUser user = DBUser.loadByCyvitiaId(args.getString("arg_user_id"));
			List<CellItem> result = new ArrayList<>();
			// An unknown user id gives an empty list, not an error.
			if (user != null) {
				List<DBEvent> events = attendedBy(user).orderBy("starts desc").execute();
				for (DBEvent event : events) {
					event.cacheMatchResult();
					result.add(wrapEvent(event));
				}
			}
			return result;
		}
	}

	/**
	 * Pages of 25 events; directions 1 and 2 start again at page 0 and replace the stored rows.
	 */
	public static class RemoteLoaderAttendedEvents extends LoggingLoader {

		public RemoteLoaderAttendedEvents(Context context, Bundle args) { super(context, args); }

		@Override
		protected final Object loadData() {
			final String token = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
			// With no stored access token the loader fails as an HTTP 401 before any request is
			// made.
			if (TextUtils.isEmpty(token)) {
				throw NetUtils.createHttpException(HttpStatus.UNAUTHORIZED, NetUtils.SERVER_ERROR.INVALID_ACCESS_TOKEN);
			}
			final Environment environment = Application.getEnvironment();
			final DBUser user = DBUser.loadByCyvitiaId(args.getString("arg_user_id"));
			if (environment == null || user == null) {
				throw new IllegalArgumentException("Environment or user are not valid");
			}
			final int direction = args.getInt("arg_request_direction");
			final boolean replace = direction == 1 || direction == 2;
			// When not replacing, the page follows the stored links: with 60 links stored, integer
			// 60 / 25 gives 2, so page 2 is fetched.
			final int page = replace ? 0 : attendedBy(user).count() / 25;

			final Uri uri = environment.getApiUri("users/{userid}/attended?token={TOKEN}&page={PAGE}");
			// The three trailing values fill the {userid}, {TOKEN} and {PAGE} placeholders of the
			// URI template, in that order.
			JsonObject response = environment.restTemplate.getForObject(uri.toString(), JsonObject.class,
					user.cyvitiaUserId, token, page);
			// A reply without an events array is treated as a server error, so nothing is stored.
			if (!response.has("events")) {
				throw NetUtils.createHttpException(HttpStatus.INTERNAL_SERVER_ERROR, NetUtils.SERVER_ERROR.INVALID_SERVER_REPLY);
			}
			List<Event> events = environment.gson.fromJson(response.getAsJsonArray("events"),
					new EventListTypeToken().getType());

			final Uri mediaUri = environment.serverSettings.getUrls().getMedia();
			final List<CellItem> result = new ArrayList<>(events.size());
			try {
				// All deletes and saves share one transaction. endTransaction runs in finally even
				// when a save throws, and the successful mark is set only after every event is
				// stored.
				ActiveAndroid.beginTransaction();
				if (replace) {
					// On refresh the user's old links are removed first, so every event in the
					// reply counts as new and is returned.
					new Delete().from(DBAttendedEvent.class).where("user = ?", user.getId()).execute();
				}
				for (Event item : events) {
					DBEvent dbEvent = EventUtils.convertEvent(item, mediaUri);
					// Saving first gives the event its row id, which both the link lookup and a
					// new link need.
					dbEvent.Save();
					DBAttendedEvent row = new Select().from(DBAttendedEvent.class)
							.where("event = ?", dbEvent.getId())
							.and("user = ?", user.getId())
							.executeSingle();
					// Rows already stored were shown before; only new ones are added to the list.
					if (row == null) {
						row = new DBAttendedEvent();
						row.event = dbEvent;
						row.user = user;
						row.Save();
						result.add(wrapEvent(dbEvent));
					}
				}
				ActiveAndroid.setTransactionSuccessful();
			} finally {
				ActiveAndroid.endTransaction();
			}
			return result;
		}
	}
}
