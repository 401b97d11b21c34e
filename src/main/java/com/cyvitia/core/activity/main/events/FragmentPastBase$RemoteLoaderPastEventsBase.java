/*
 * Fetches one page of past events from the server, optionally filtered by category and venue. It
 * saves each event together with a DBPastEvent row tagged with the same filter, and returns cells
 * only for events newly linked to that filter. Direction 1 or 2 means a full reload: rows stored
 * for this exact filter combination are deleted first. Other directions derive the page from the
 * matching local row count. All writes happen in one ActiveAndroid transaction, with a ticker
 * passed through AppHelper.commitBatchIfFull after each event.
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
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.LoggingLoader;
import com.cyvitia.core.api.EventApi;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.datatype.dbmodel.DBEvent;
import com.cyvitia.core.datatype.dbmodel.DBEventCategory;
import com.cyvitia.core.datatype.dbmodel.DBPastEvent;
import com.cyvitia.core.datatype.dbmodel.DBVenue;
import com.cyvitia.core.datatype.jsonmodel.Event;
import com.cyvitia.core.util.AppHelper;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class FragmentPastBase$RemoteLoaderPastEventsBase extends LoggingLoader {
	public FragmentPastBase$RemoteLoaderPastEventsBase(final Context context, final Bundle args) {
		super(context, args);
		// Sets the page size to 25 in the loader arguments, replacing any value the caller gave.
		this.args.putInt("arg_request_page_size", 25);
	}

	@Override
	protected final Object loadData() {
		return fetchEvents();
	}

	private List<CellItem> fetchEvents() {
		// A missing direction reads as 0, which takes the paging branch below.
		final int direction = args.getInt("arg_request_direction");

		final String categoryId = args.getString("arg_event_category_id");
		final String venueId = args.getString("arg_venue_id");

		final int pageSize = args.getInt("arg_request_page_size");
		final DBVenue venue = TextUtils.isEmpty(venueId) ? null : DBVenue.loadByCyvitiaId(venueId);
		final DBEventCategory category = TextUtils.isEmpty(categoryId) ? null : DBEventCategory.loadByCyvitiaId(categoryId);

		Date date = new Date();
		boolean reset = false;
		int page = 0;
		switch (direction) {
			// Directions 1 and 2 reload from the start and replace the stored past events.
			case 1:
			case 2:
				reset = true;
				break;
			default: {
				// This is the stored past event with the latest end for this filter combination.
				final DBEvent first = FragmentPastBase.buildQuery(date, category, venue).orderBy("Event.ends desc").executeSingle();
				if (first != null) {
					// Integer division gives the next page: 30 matching rows with a size of 25 is
					// page 1.
					page = FragmentPastBase.buildQuery(date, category, venue).count() / pageSize;
					// The request date becomes that event's start time, not its end.
					date = first.starts;
				}
				break;
			}
		}

		final Environment env = Application.getEnvironment();
		final String accessToken = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
		Map<String,Object> eventParam = new HashMap<String,Object>();
		// Only ids that are not null go into the request parameters.
		if (categoryId!=null){ eventParam.put("catid",categoryId); }
		if (venueId!=null){ eventParam.put("venueid",venueId); }
		final List<Event> response = EventApi.getEventList(env, accessToken, date, page, "past-all", eventParam);

		final List<CellItem> result;
		try {
			ActiveAndroid.beginTransaction();
			if (reset) {
				// The delete uses the same filter clauses, so rows stored under other category or
				// venue combinations remain.
				final From query = new Delete().from(DBPastEvent.class);
				FragmentPastBase.applyFilters(query, category, venue);
				query.execute();
			}
			int ticker = 0;
			final Uri baseMediaUrl = env.serverSettings.getUrls().getMedia();

			// An empty response leaves the immutable empty list, which the loop below never adds
			// to.
			if (response.size() > 0) {
				result = new LinkedList<CellItem>();
			} else {
				result = Collections.emptyList();
			}

			for (final Event item : response) {
				final DBEvent dbEntry = EventUtils.convertEvent(item, baseMediaUrl);
				// Each event is saved whether or not it was already linked.
				dbEntry.Save();
				DBPastEvent fav = null;
				// On a reset the link lookup is skipped, because the matching rows were just
				// deleted.
				if (!reset) {
					final From query = new Select().from(DBPastEvent.class).where("event = ?", dbEntry.getId());
					FragmentPastBase.applyFilters(query, category, venue);
					fav = (DBPastEvent) query.executeSingle();
				}
				// On a paging load, an event already linked under this filter is saved but not
				// returned, so the page does not repeat cells already shown.
				boolean eventMapsToDb = reset || fav == null;
				if (fav == null) {
					fav = new DBPastEvent();
					fav.event = dbEntry;
					// Category and venue stay null when unfiltered, so these rows match the IS
					// NULL clauses later.
					if (category != null) {
						fav.category = category;
					}
					if (venue != null) {
						fav.venue = venue;
					}
					fav.Save();
				}
				if (eventMapsToDb) {
					result.add(BaseEventListFragment.wrapEvent(dbEntry));
				}
				ticker = AppHelper.commitBatchIfFull(ticker);
			}
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			// If an exception skipped setTransactionSuccessful, ending here rolls back the delete
			// and every save.
			ActiveAndroid.endTransaction();
		}
		return result;
	}
}
