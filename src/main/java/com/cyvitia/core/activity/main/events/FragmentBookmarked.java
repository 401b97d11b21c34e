/*
 * Shows one user's bookmarked events through a database loader and a remote loader. Their
 * arguments are built here, and the query both loaders use lives here too.
 */
package com.cyvitia.core.activity.main.events;

import android.os.Bundle;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.activity.main.MainFeedAdapter;
import com.cyvitia.core.datatype.dbmodel.DBBookmarkedEvent;
import com.cyvitia.core.datatype.dbmodel.DBEvent;
import com.cyvitia.core.datatype.dbmodel.DBUser;

import java.util.Date;

public class FragmentBookmarked extends BookmarkedEventsFragment {

	/**
	 * Puts the user id into the loader bundle and hands that same bundle object to both loader
	 * slots.
	 */
	public static Bundle createArgs(final String cyvitiaUserId) {
		Bundle loaderArgs = new Bundle();
		loaderArgs.putString("arg_user_id", cyvitiaUserId);
		// Both loaders share the same argument bundle.
		Bundle args = createLoaderArgs(FragmentBookmarked$DBLoaderBookmarkedEvents.class, loaderArgs,
				FragmentBookmarked$RemoteLoaderBookmarkedEvents.class, loaderArgs);
		// The id is also kept in the fragment's own arguments, next to the per-loader bundles.
		args.putString("arg_user_id", cyvitiaUserId);
		return args;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		final EventListAdapter adapter = new EventListAdapter(this, getActivity(), MainFeedAdapter.VIEW_TYPES);
		adapter.setHeader(17, StringResources.list_empty_my_bookmarked_events);
		setListAdapter(adapter);
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Joins events to this user's bookmark rows and keeps those ending at or after the given date.
	 * It compares epoch milliseconds from getTime(). The user condition sits on the join, and
	 * callers add ordering or counting.
	 */
	static From buildQuery(final Date minEndsDate, final DBUser user) {
		return new Select()
				.from(DBEvent.class).innerJoin(DBBookmarkedEvent.class)
				.on("BookmarkedEvent.event = Event._id")
				.and("BookmarkedEvent.user = ?", user.getId())
				.where("Event.ends >= ?", minEndsDate.getTime());
	}
}
