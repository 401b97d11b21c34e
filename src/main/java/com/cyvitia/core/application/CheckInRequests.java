/*
 * Starts check-in tasks and allows only one in flight per event id, tracking pending ids as Bundle
 * keys. When a task ends, onCheckInDone removes the id and posts a CheckInResult on the default
 * EventBus.
 */
package com.cyvitia.core.application;

import android.os.Bundle;
import android.text.TextUtils;

import com.cyvitia.core.datatype.dbmodel.DBEvent;

public final class CheckInRequests
{

	public static boolean isPending(String eventId) {
		return pendingCheckIns.containsKey(eventId);
	}

	static void onCheckInDone(String eventId, DBEvent event, Exception ex) {
		pendingCheckIns.remove(eventId);
		de.greenrobot.event.EventBus.getDefault().post(new CheckInResult(event, ex));
	}

	/**
	 * Returns false for an empty id or one already pending; true means a new task was started.
	 */
	public static boolean requestCheckIn(String eventId) {
		if(TextUtils.isEmpty(eventId) || pendingCheckIns.containsKey(eventId)) {
			return false;
		}

		new CheckInTask(eventId).execute();
		pendingCheckIns.putBoolean(eventId, true);
		return true;
	}

	private static final Bundle pendingCheckIns = new Bundle(10);
}
