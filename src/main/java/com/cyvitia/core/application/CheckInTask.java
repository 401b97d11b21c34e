/*
 * Background task that checks the current user into one event through the checkin API, then
 * records the change locally. After the POST it reloads the target event with its metadata. If the
 * user already has a current event, it reloads that one as well and marks it checked out. Both
 * events and the user's new current event are saved in one transaction. The event field is set
 * only on success and is passed to CheckInRequests from onResult.
 */
package com.cyvitia.core.application;

import android.net.Uri;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.adapter.LoggingAsyncTask;
import com.cyvitia.core.api.EventApi;
import com.cyvitia.core.datatype.dbmodel.DBEvent;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.util.NetUtils;

import org.springframework.http.HttpStatus;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

final class CheckInTask extends LoggingAsyncTask {

	DBEvent event = null;
	final String eventId;

	protected CheckInTask(String eventId) {
		this.eventId = eventId;
	}

	private Void performCheckIn() {
		Environment env = Application.getEnvironment();
		final String accessToken = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
		final String currentUserId = PrefsStore.getString(PrefKeys.CYVITIA_USER_ID);

		// A missing environment, token or user id becomes an HTTP 401 invalid-token exception
		// before the event id is checked.
		if(env == null || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(currentUserId)) {
			throw NetUtils.createHttpException(HttpStatus.UNAUTHORIZED, NetUtils.SERVER_ERROR.INVALID_ACCESS_TOKEN);
		}

		final String eventId = this.eventId;
		if (env == null || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(eventId)) {
			throw new IllegalArgumentException("Environment, token or event id values are invalid");
		}

		final Uri checkInUri = env.getApiUri("events/{eventid}/checkin");
		final MultiValueMap<String, String> multiVals = new LinkedMultiValueMap<String, String>();
		multiVals.add("token", accessToken);
		env.restTemplate.postForObject(checkInUri
				                               .toString(),
		                               multiVals,
		                               String.class,
		                               eventId);

		// update the event in DB based on new checkin status
		DBEvent e, e2;
		e = EventApi.loadEventWithMeta(env, accessToken, this.eventId);
		e.setCheckedIn(true);
		DBUser currentUser = DBUser.loadByCyvitiaId(currentUserId);

		// The user's earlier current event is reloaded and flagged checked out, and it is saved
		// before the new event inside the same transaction.
		if(currentUser.currentEvent != null) {
			// we have to check out from another one
			e2 = EventApi.loadEventWithMeta(env, accessToken, currentUser.currentEvent.cyvitiaEventId);
			e2.setCheckedIn(false);
		}
		else {
			e2 = null;
		}

		try {
			ActiveAndroid.beginTransaction();
			if (e2 != null) {
				e2.Save();
			}
			e.Save();
			// The user row is saved last, so its current event points at the event row just saved
			// in this transaction.
			currentUser.currentEvent = e;
			currentUser.Save();
			ActiveAndroid.setTransactionSuccessful();
			event = e;
			return null;
		}	finally	{
			ActiveAndroid.endTransaction();
		}
	}

	@Override
	protected final void onResult(Object obj) {
		CheckInRequests.onCheckInDone(eventId, event, exception);
	}

	@Override
	protected final Object run(Object[] pars) {
		return performCheckIn();
	}
}
