/*
 * Sends a user's profile edits to the server, then reloads that user through ProfileSync.fetchUser
 * so the returned object matches what the server holds.
 */
package com.cyvitia.core.activity.main.profile;

import com.cyvitia.core.adapter.LoggingAsyncTask;
import com.cyvitia.core.api.UserApi;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.datatype.dbmodel.DBUser.GENDER;

public class RegisterUserTask extends LoggingAsyncTask {

	@Override
	protected Object run(Object[] params) {		
		return registerUser(params);
	}

	protected DBUser registerUser(Object... params) {
		Environment env = Application.getEnvironment();
		String token = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
			
        // Params are read by position and cast: the id, two strings, a GENDER, then three strings.
        // An argument of the wrong type throws ClassCastException.
        String cyvitiaUserId = (String) params[0];
        UserApi.editUser(env, token, cyvitiaUserId, (String) params[1],
                (String) params[2], (GENDER) params[3], (String) params[4],
                (String) params[5], (String) params[6]);
        // The result comes from a fresh fetch, which also saves the user locally. An exception
        // from editUser ends the method before this fetch runs.
        return ProfileSync.fetchUser(env, token, cyvitiaUserId);
	}
}
