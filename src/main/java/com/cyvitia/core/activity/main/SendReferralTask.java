/*
 * Sends referral emails for a promotion to the server in the background, stores any voucher in the
 * reply, then reports success with a toast or failure with a warning dialog. run expects args[0]
 * to be the promo id and args[1] a String array of addresses. onStart shows the progress dialog
 * that onResult dismisses. onResult treats a null inherited exception field as success.
 */
package com.cyvitia.core.activity.main;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.adapter.LoggingAsyncTask;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.datatype.DataTypeUtils;
import com.cyvitia.core.datatype.dbmodel.DBVoucher;
import com.cyvitia.core.datatype.jsonmodel.Voucher;
import com.cyvitia.core.fragment.FragmentHelper;
import com.cyvitia.core.util.NetUtils;

import org.springframework.http.HttpStatus;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpStatusCodeException;

final class SendReferralTask extends LoggingAsyncTask {
	final MainActivityBase activity;

	SendReferralTask(MainActivityBase activity) {
		this.activity = activity;
	}

	@Override
	protected final void onStart() {
		FragmentHelper.showOrDismissDialog(activity.getSupportFragmentManager(), "progress_dialogue", true, null);
	}

	@Override
	protected final Object run(Object... args) {
		String promoId = (String) args[0];
		// The addresses are joined into one comma-separated field, so {"a","b"} becomes "a,b". An
		// empty array gives an empty string, which the check below rejects.
		String emailString = android.text.TextUtils.join(",", (String[]) args[1]);
		Environment prodEnv = Application.getEnvironment();
		String token = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);

		if (prodEnv == null || TextUtils.isEmpty(token) || TextUtils.isEmpty(emailString) || TextUtils.isEmpty(promoId)) {
			throw new IllegalArgumentException("Environment, token, email or referral id are not valid");
		}
		// Token, emails and promo id are posted as form parameters to the refer-a-friend endpoint,
		// and the reply is read as a string.
		MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
		params.add("token", token);
		params.add("emails", emailString);
		params.add("promoid", promoId);

		String referral = prodEnv.restTemplate.postForObject(prodEnv.getApiUri("refer-a-friend").toString(), params, String.class);
		Gson gson = prodEnv.gson;
		// An empty body, or one with no voucher key, yields no voucher, and nothing is stored.
		JsonObject jsonContent = TextUtils.isEmpty(referral) ? null : gson.fromJson(referral, JsonObject.class);
		Voucher jsonVoucher = (jsonContent == null || !jsonContent.has("voucher")) ?
				null : gson.fromJson(jsonContent.getAsJsonObject("voucher"), Voucher.class);

		if (jsonVoucher != null) {
			// A stored voucher with the same id is updated in place. Otherwise a new one gets its
			// voucher and promo ids before the remaining fields are copied from the JSON.
			DBVoucher dbVoucher = DBVoucher.loadByCyvitiaId(jsonVoucher.voucherId);
			if (dbVoucher == null) {
				dbVoucher = new DBVoucher();
				dbVoucher.voucherId = jsonVoucher.voucherId;
				dbVoucher.promoId = jsonVoucher.promoId;
			}
			DataTypeUtils.populateFromJsonVoucher(dbVoucher, jsonVoucher);
			dbVoucher.Save();
		}
		return null;
	}

	@Override
	protected final void onResult(Object result) {
		FragmentHelper.showOrDismissDialog(activity.getSupportFragmentManager(), "progress_dialogue", false, null);
		final MainActivityBase activity = this.activity;
		final Exception ex = exception;
		final String message;
		if (ex == null) {
			message = activity.getString(StringResources.referral_sent);
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		} else {
			// An HTTP error whose parsed code is 400 shows the email-used message. Other HTTP
			// errors get a server message built by NetUtils with the fallback strings. Any other
			// exception shows the generic error.
			message = (ex instanceof HttpStatusCodeException) ? 
					((NetUtils.parseErrorResponse((HttpStatusCodeException) ex).code == HttpStatus.BAD_REQUEST.value()) ? activity.getString(StringResources.error_email_used) :
						NetUtils.getErrorMessage(activity.getResources(), ex, StringResources.server_error_fmt, StringResources.error_something_went_wrong)) :
						activity.getString(StringResources.error_something_went_wrong);
			FragmentHelper.showActivityDialog(activity, "dialogue_tag", StringResources.warning, message, MainActivityBase.DIALOGUE_ID.NoInternet);
		}
	}
}
