/*
 * Loads the stored bookmarked events of one user that have not ended yet, earliest start first,
 * and wraps each as a list cell. It reads the user id from the loader arguments and looks that
 * user up. It runs FragmentBookmarked.buildQuery with the current time. If the loader was
 * abandoned or reset while the query ran, it throws a CancellationException instead of returning
 * data.
 */
package com.cyvitia.core.activity.main.events;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.activeandroid.query.From;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.LoggingLoader;
import com.cyvitia.core.datatype.dbmodel.DBEvent;
import com.cyvitia.core.datatype.dbmodel.DBUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CancellationException;

public class FragmentBookmarked$DBLoaderBookmarkedEvents extends LoggingLoader {
	public FragmentBookmarked$DBLoaderBookmarkedEvents(final Context context, final Bundle args) {
		super(context, args);
	}

	@Override
	protected final Object loadData() {
		final String cyvitiaUserId = args.getString("arg_user_id");
		// A missing or empty id fails here, before any database work.
		if (TextUtils.isEmpty(cyvitiaUserId)) {
			throw new IllegalArgumentException("Cyvitia user id hasn't been specified");
		}
		final DBUser user = DBUser.loadByCyvitiaId(cyvitiaUserId);

		final From query = FragmentBookmarked.buildQuery(new Date(), user);
		final List<DBEvent> rows = query.orderBy("starts asc").execute();
		// The check comes after the query, so a result nobody waits for is not wrapped.
		if (isAbandoned() || isReset()) {
			throw new CancellationException("Looks like the loaded bookmarked events data is not needed anymore.");
		}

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
