/*
 * Background task that sends a bookmark or unbookmark call for one event, then reloads the event
 * with its metadata and mirrors the new state in the local database. run delegates to
 * performBookmark. onResult hands the event id, the requested state, the saved event and the
 * exception field back to BookmarkRequests. The event field is set only after the transaction
 * succeeded, so it stays null when any step throws.
 */
package com.cyvitia.core.application;

import android.net.Uri;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.adapter.LoggingAsyncTask;
import com.cyvitia.core.api.EventApi;
import com.cyvitia.core.datatype.dbmodel.DBBookmarkedEvent;
import com.cyvitia.core.datatype.dbmodel.DBEvent;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.util.NetUtils;

import org.springframework.http.HttpStatus;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

final class BookmarkTask extends LoggingAsyncTask
{
	final boolean bookmarked;
	DBEvent event = null;
	final String eventId;

	protected BookmarkTask(String eventId, boolean bookmarked) {
		this.eventId = eventId;
		this.bookmarked = bookmarked;
	}

	private Void performBookmark()
	{
		Environment env = Application.getEnvironment();
		String accessToken = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
		String currentUserId = PrefsStore.getString(PrefKeys.CYVITIA_USER_ID);

		// A missing environment, token or user id is reported as an HTTP 401 with the
		// invalid-token error rather than as an argument error.
		if(env == null || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(currentUserId))
		{
			throw NetUtils.createHttpException(HttpStatus.UNAUTHORIZED, NetUtils.SERVER_ERROR.INVALID_ACCESS_TOKEN);
		}

		String eventId = this.eventId;
		boolean bookmark = this.bookmarked;

		if (env == null || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(eventId))
		{
			throw new IllegalArgumentException("Environment, token or eventId values are invalid");
		}

		// The {eventid} placeholder is filled from the trailing uri variable passed to
		// postForObject.
		Uri uri = bookmark ? env.getApiUri("events/{eventid}/bookmark") : env.getApiUri("events/{eventid}/unbookmark");

		final MultiValueMap<String, String> multiVals = new LinkedMultiValueMap<String, String>();
		multiVals.add("token", accessToken);

		env.restTemplate.postForObject(uri.toString(), multiVals, String.class, eventId);

		// update the event in DB based on new bookmark status
		DBEvent e = EventApi.loadEventWithMeta(env, accessToken, this.eventId);
		DBUser currentUser = DBUser.loadByCyvitiaId(currentUserId);

		// Looks up the link row for this event and user before the transaction, so the branch
		// below knows whether to create it or delete it.
		DBBookmarkedEvent everExistedBookmark = new Select().from(DBBookmarkedEvent.class).where("event = ? and user = ?", e.getId(), currentUser.getId()).executeSingle();

		e.setBookmarked(bookmarked);
		try
		{
			ActiveAndroid.beginTransaction();

			e.Save();

			// Bookmarking creates the link row only if it is absent, and unbookmarking deletes it
			// only if it is present, so repeating either request neither duplicates nor fails on
			// the row.
			if (bookmarked)
			{
				if (everExistedBookmark == null)
				{
					everExistedBookmark = new DBBookmarkedEvent();
					everExistedBookmark.event = e;
					everExistedBookmark.user = currentUser;
					everExistedBookmark.Save();
				}
			}
			else if (everExistedBookmark != null)
			{
				everExistedBookmark.delete();
			}

			ActiveAndroid.setTransactionSuccessful();
			event = e;
			return null;
		}
		finally
		{
			// Runs on every path. If setTransactionSuccessful was not reached, the event save and
			// the link change are rolled back together.
			ActiveAndroid.endTransaction();
		}
	}

	@Override
	protected final void onResult(Object result)
	{
		BookmarkRequests.onBookmarkDone(this.eventId, bookmarked, event, exception);
	}

	@Override
	protected final Object run(Object[] params)
	{
		return performBookmark();
	}
}
