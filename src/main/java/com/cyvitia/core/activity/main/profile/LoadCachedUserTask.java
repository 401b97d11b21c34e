/*
 * Loads a user from the local database by the id in params[0], clearing and saving its current
 * event once EventUtils reports that event ended.
 */
package com.cyvitia.core.activity.main.profile;

import com.cyvitia.core.activity.main.events.EventUtils;
import com.cyvitia.core.adapter.LoggingAsyncTask;
import com.cyvitia.core.datatype.dbmodel.DBUser;

public class LoadCachedUserTask extends LoggingAsyncTask {

	@Override
	protected final Object run(Object[] params) {
		String cyvitiaId = ((String[]) params)[0];
		DBUser user = DBUser.loadByCyvitiaId(cyvitiaId);
		if (user != null && EventUtils.hasEnded(user.currentEvent)) {
			user.currentEvent = null;
			user.Save();
		}
		return user;
	}

}
