/*
 * Fetches one page of a user's bookmarked events from the server and stores it locally. Direction
 * 1 or 2 means a full reload: the request starts at page 0 from now, and the user's stored
 * bookmark rows are deleted first. Any other direction pages on from local data, deriving the page
 * index from how many matching rows are already stored. The delete and
 * BookmarkedEventsFragment.buildBookmarkedEvents run inside one ActiveAndroid transaction.
 */
package com.cyvitia.core.activity.main.events;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.LoggingLoader;
import com.cyvitia.core.api.EventApi;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.datatype.dbmodel.DBBookmarkedEvent;
import com.cyvitia.core.datatype.dbmodel.DBEvent;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.datatype.jsonmodel.Event;

import java.util.Date;
import java.util.List;

public class FragmentBookmarked$RemoteLoaderBookmarkedEvents extends LoggingLoader {
	public FragmentBookmarked$RemoteLoaderBookmarkedEvents(final Context context, final Bundle args) {
		super(context, args);
		// Sets the page size to 25 in the loader arguments, replacing any value the caller gave.
		this.args.putInt("arg_request_page_size", 25);
	}

	@Override
	protected final Object loadData() {
		return fetchEvents();
	}

	private List<CellItem> fetchEvents() {
		final String cyvitiaUserId = args.getString("arg_user_id");
		if (TextUtils.isEmpty(cyvitiaUserId)) {
			throw new IllegalArgumentException("Cyvitia user id hasn't been specified");
		}
		// A missing direction reads as 0, which takes the paging branch below.
		final int direction = args.getInt("arg_request_direction");
		int page = 0;

		final DBUser user = DBUser.loadByCyvitiaId(cyvitiaUserId);
		final int pageSize = args.getInt("arg_request_page_size");
		Date date = new Date();
		boolean reset = false;
		switch (direction) {
			// Directions 1 and 2 reload from the start and replace the stored bookmarks.
			case 1:
			case 2:
				reset = true;
				break;
			default: {
				// This is the stored bookmark with the earliest start among those not yet ended.
				final DBEvent first = FragmentBookmarked.buildQuery(date, user).orderBy("Event.starts asc").executeSingle();
				if (first != null) {
					// Integer division gives the next page: with 60 stored rows and a size of 25
					// this is page 2.
					page = FragmentBookmarked.buildQuery(date, user).count() / pageSize;
					// The request date moves to that event's start time.
					date = first.starts;
				}
				break;
			}
		}

		final Environment env = Application.getEnvironment();
		final List<Event> response = EventApi.getEventList(env, PrefsStore.getString(PrefKeys.ACCESS_TOKEN), date, page, "bookmarks", null);

		final List<CellItem> result;
		try {
			ActiveAndroid.beginTransaction();
			if (reset) {
				// Only this user's bookmark rows are removed, inside the same transaction as the
				// rebuild.
				new Delete().from(DBBookmarkedEvent.class).where("user=?", user.getId()).execute();
			}
			final Uri mediaBaseUrl = env.serverSettings.getUrls().getMedia();
			result = BookmarkedEventsFragment.buildBookmarkedEvents(response, user, PrefsStore.getString(PrefKeys.CYVITIA_USER_ID), mediaBaseUrl, reset);
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			// The response list is cleared even when building fails. Without
			// setTransactionSuccessful, the transaction ends and rolls back.
			response.clear();
			ActiveAndroid.endTransaction();
		}
		return result;
	}
}
