/*
 * Sends an email invitation as a background task. A progress dialog is shown first, and then the
 * stored access token, type and address are posted as form fields to the invite endpoint.
 * Afterwards the dialog is dismissed and the task reports success with a toast or failure with a
 * warning dialog. onResult tells the two cases apart by the exception field, and run returns the
 * email so the toast can name it.
 */
package com.cyvitia.core.activity.main;

import android.text.TextUtils;
import android.widget.Toast;

import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.adapter.LoggingAsyncTask;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.fragment.FragmentHelper;
import com.cyvitia.core.util.NetUtils;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpStatusCodeException;

final class InviteTask extends LoggingAsyncTask<String, Void, String>{

	final MainActivityBase activity;

	InviteTask(MainActivityBase activity) {
		this.activity = activity;
	}

	@Override
	protected void onStart() {

		FragmentHelper.showOrDismissDialog(activity.getSupportFragmentManager(), 
				"progress_dialogue", true, null);
	}

	@Override
	protected String run(String[] params) {

		final Environment env = Application.getEnvironment();
		final String token = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
		// Only the first parameter is used; a missing environment, an empty token or an empty
		// email throws before any request is made.
		final String email = params[0];
		if (env == null || TextUtils.isEmpty(token) || 
				TextUtils.isEmpty(email))
			throw new IllegalArgumentException("Environment, token or email are not valid");

		final MultiValueMap<String, String> request = new LinkedMultiValueMap<String, String>();
		request.add("token", token);
		request.add("type", "email");
		request.add("email", email);

		// The response body is ignored; finishing without an exception counts as success.
		env.restTemplate.postForObject(env.getApiUri("invite").toString(), request, String.class);

		return email;
	}

	@Override
	protected void onResult(String email) {

		FragmentHelper.showOrDismissDialog(activity.getSupportFragmentManager(), 
				"progress_dialogue", false, null);

		final MainActivityBase activity = this.activity;
		if (exception == null){
			Toast.makeText(activity, 
					activity.getString(StringResources.email_invitation_sent_fmt, email), 
					Toast.LENGTH_SHORT).show();
		} else {
			String errorMessage = null;
			// HTTP status failures are mapped: TOO_SOON gets its own message, and other statuses
			// get a formatted server error with a generic fallback. Failures that are not HTTP
			// status errors get only the generic message.
			if (exception instanceof HttpStatusCodeException){
				NetUtils.SERVER_ERROR serverError = NetUtils.SERVER_ERROR.fromException((HttpStatusCodeException)exception);
				if (serverError == NetUtils.SERVER_ERROR.TOO_SOON)
					errorMessage = activity.getString(
							StringResources.error_invitation_too_soon);
				else
					errorMessage = NetUtils.getErrorMessage(activity.getResources(), exception, 
									StringResources.server_error_fmt, 
									StringResources.error_something_went_wrong);
			}
			else
				errorMessage = activity.getString(StringResources.error_something_went_wrong);
			
			FragmentHelper.showActivityDialog(activity, "dialogue_tag", 
					StringResources.warning, errorMessage, MainActivityBase.DIALOGUE_ID.NoInternet);
		}
	}

}
