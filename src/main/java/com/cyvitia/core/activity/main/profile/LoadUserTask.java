/*
 * Fetches a user from the server by id and falls back to the locally stored copy when the fetch
 * throws.
 */
package com.cyvitia.core.activity.main.profile;

import com.cyvitia.core.activity.main.events.EventUtils;
import com.cyvitia.core.adapter.LoggingAsyncTask;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.datatype.dbmodel.DBUser;

public class LoadUserTask extends LoggingAsyncTask {

	@Override
	protected Object run(Object[] params) {
		return loadUser(params);
	}

	protected DBUser loadUser(Object... params) {
		DBUser user = null;
		// toString accepts any id object, but a null first parameter throws here, before the try
		// block can catch it.
		String cyvitiaId = params[0].toString();
		try {
			user = ProfileSync.fetchUser(Application.getEnvironment(),
					PrefsStore.getString(PrefKeys.ACCESS_TOKEN), cyvitiaId);
		} catch (Exception e) {
			// if there is a error, try to fetch user from db
			user = DBUser.loadByCyvitiaId(cyvitiaId);
			// Only this fallback path clears an ended event; a successful fetchUser result is
			// returned as it came.
			if (user != null && EventUtils.hasEnded(user.currentEvent)) {
				user.currentEvent = null;
				user.Save();
			}
		}
		return user;
	}
}
