/*
 * Lists past events and provides the query and filter clauses that both past-event loaders share.
 * When an event-bus filter notification arrives, it writes the new filter into both loader
 * argument bundles and reloads the local list from the top.
 */
package com.cyvitia.core.activity.main.events;

import android.os.Bundle;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.activity.main.MainFeedAdapter;
import com.cyvitia.core.datatype.EventBusNotifications;
import com.cyvitia.core.datatype.dbmodel.DBEvent;
import com.cyvitia.core.datatype.dbmodel.DBEventCategory;
import com.cyvitia.core.datatype.dbmodel.DBPastEvent;
import com.cyvitia.core.datatype.dbmodel.DBVenue;

import java.util.Date;

public class FragmentPastBase extends BaseEventListFragment {
	/**
	 * Joins events to their past-event rows and keeps those ending strictly before the given date,
	 * comparing epoch milliseconds. The category and venue clauses are then appended.
	 */
	static From buildQuery(final Date maxEndsDate, final DBEventCategory category, final DBVenue venue) {
		final From query = new Select()
				.from(DBEvent.class).innerJoin(DBPastEvent.class)
				.on("PastEvent.event = Event._id")
				.where("Event.ends < ?", maxEndsDate.getTime());
		applyFilters(query, category, venue);
		return query;
	}

	/**
	 * Appends AND clauses so the same filter serves select, count and delete queries. A row
	 * matches only when both its category and its venue equal the requested ones exactly.
	 */
	static void applyFilters(final From query, final DBEventCategory category, final DBVenue venue) {
		// Without a category or venue, only rows stored without one match.
		if (category != null) {
			query.and("PastEvent.category=?", category.getId());
		} else {
			query.and("PastEvent.category IS NULL");
		}
		if (venue != null) {
			query.and("PastEvent.venue=?", venue.getId());
		} else {
			query.and("PastEvent.venue IS NULL");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		final PastEventAdapter adapter = new PastEventAdapter(this, getActivity(), MainFeedAdapter.VIEW_TYPES);
		adapter.setHeader(17, StringResources.list_empty_past_events);
		setListAdapter(adapter);
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Does nothing when the fragment has no arguments, since the loader bundles live there.
	 */
	public void onEventMainThread(final EventBusNotifications.EventFilter filter) {
		if (getArguments() != null) {
			final Bundle args = getArguments().getBundle(":db_loader_args");
			// Both the database and remote loader bundles get the filter, so local reads and
			// server requests use the same category and venue.
			putFilterArgs(filter, args);
			putFilterArgs(filter, getArguments().getBundle(":remote_loader_args"));

			// It hides the list with animation only while the fragment is visible to the user.
			if (getUserVisibleHint()) {
				setListShown(false);
			} else {
				setListShownNoAnimation(false);
			}
			// The saved list position goes back to 0, so the reloaded list opens at its top.
			state.putInt(":list_pos", 0);
			setNoRemoteData(false);
			reloadLocal();
		}
	}
}
