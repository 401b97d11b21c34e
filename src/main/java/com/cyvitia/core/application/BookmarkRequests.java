/*
 * Starts bookmark or unbookmark tasks and allows at most one in flight per event id, using a
 * Bundle's keys as the set of pending ids. When a task ends, onBookmarkDone clears the id and
 * posts a BookmarkResult on the default EventBus.
 */
package com.cyvitia.core.application;

import android.os.Bundle;
import android.text.TextUtils;

import com.cyvitia.core.datatype.dbmodel.DBEvent;

public final class BookmarkRequests
{
	public static boolean isPending(String eventId)
	{
		return pendingRequests.containsKey(eventId);
	}

	/**
	 * Returns false without starting anything for an empty id or one already pending. The stored
	 * boolean is the requested state, but only the key's presence is ever checked.
	 */
	public static boolean requestBookmark(String eventId, boolean bookmarked)
	{
		if(TextUtils.isEmpty(eventId) || pendingRequests.containsKey(eventId))
		{
			return false;
		}

		new BookmarkTask(eventId, bookmarked).execute();
		pendingRequests.putBoolean(eventId, bookmarked);
		return true;
	}

	static void onBookmarkDone(String eventId, boolean bookmarked, DBEvent event, Exception ex)
	{
		pendingRequests.remove(eventId);
		de.greenrobot.event.EventBus.getDefault().post(new BookmarkResult(event, bookmarked, ex));
	}

	private static final Bundle pendingRequests = new Bundle();
}
