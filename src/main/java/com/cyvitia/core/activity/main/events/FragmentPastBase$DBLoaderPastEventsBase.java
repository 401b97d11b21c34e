/*
 * Loads stored past events, meaning those that ended before now, with the latest end first, and
 * wraps each as a list cell. Optional category and venue ids from the loader arguments narrow the
 * rows. An absent id becomes null, which FragmentPastBase.applyFilters turns into an IS NULL
 * match. If the loader was abandoned or reset during the query, it throws a CancellationException.
 */
package com.cyvitia.core.activity.main.events;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.activeandroid.query.From;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.LoggingLoader;
import com.cyvitia.core.datatype.dbmodel.DBEvent;
import com.cyvitia.core.datatype.dbmodel.DBEventCategory;
import com.cyvitia.core.datatype.dbmodel.DBVenue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CancellationException;

public abstract class FragmentPastBase$DBLoaderPastEventsBase extends LoggingLoader {
	public FragmentPastBase$DBLoaderPastEventsBase(final Context context, final Bundle args) {
		super(context, args);
	}

	@Override
	protected final Object loadData() {
		final Date date = new Date();

		final String categoryId = args.getString("arg_event_category_id");
		final String venueId = args.getString("arg_venue_id");

		// An empty or missing id skips the lookup entirely and leaves the filter null.
		final DBVenue venue = TextUtils.isEmpty(venueId) ? null : DBVenue.loadByCyvitiaId(venueId);
		final DBEventCategory category = TextUtils.isEmpty(categoryId) ? null : DBEventCategory.loadByCyvitiaId(categoryId);

		final From query = FragmentPastBase.buildQuery(date, category, venue);
		// It orders by latest end, matching the row the remote loader takes as its paging anchor.
		final List<DBEvent> rows = query.orderBy("Event.ends desc").execute();
		if (isAbandoned() || isReset())
			throw new CancellationException("Looks like the loaded upcoming events data is not needed anymore.");

		final List<CellItem> result;
		if (rows.size() > 0) {
			result = new ArrayList<CellItem>(rows.size());
			for (final DBEvent event : rows) {
				event.cacheMatchResult();
				result.add(BaseEventListFragment.wrapEvent(event));
			}
		} else {
			// Collections.emptyList is immutable, so a consumer must not add to an empty result.
			result = Collections.emptyList();
		}
		return result;
	}
}
