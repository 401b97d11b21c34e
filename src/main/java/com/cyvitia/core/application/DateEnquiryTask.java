/*
 * Sends a single-date enquiry as a form POST to the enquiry-form endpoint, using the target and
 * form ids held by EnquiryTask. The date and optional text arrive through params in that order
 * from EnquiryRequests.submitEnquiryDate, and the server response is ignored.
 */
package com.cyvitia.core.application;

import android.net.Uri;
import android.text.TextUtils;

import com.cyvitia.core.PrefKeys;

import java.util.Date;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

final class DateEnquiryTask extends EnquiryTask
{
	public DateEnquiryTask(String contentId, String enquiryId)
	{
		super(contentId, enquiryId);
	}

	@Override
	protected final Object run(Object[] params)
	{
		final Environment env = Application.getEnvironment();
		final String accessToken = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
		Date date = (Date) params[0];
		String text = (String) params[1];

		final String contentId = this.targetId;
		final String enquiryFormId = this.enquiryId;
		// An empty id or token, or a null date, stops the task with an exception before any
		// request. A missing token reads as an empty string from PrefsStore.
		if(env == null || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(contentId) || TextUtils.isEmpty(enquiryFormId) || date == null)
		{
			throw new IllegalArgumentException("Environment, token, targetId, enquiryId or date are invalid");
		}

		final Uri uri = env.getApiUri("enquiry-form");
		final MultiValueMap<String, String> multiVals = new LinkedMultiValueMap<String, String>();
		multiVals.add("token", accessToken);
		multiVals.add("targetid", contentId);
		multiVals.add("enquiryformid", enquiryFormId);
		// The date is formatted by the environment, the same formatter the booking enquiry uses
		// for its arrival and departure dates.
		multiVals.add("enqdate", env.formatDate(date));
		if(!TextUtils.isEmpty(text))
		{
			multiVals.add("genenquiry", text);
		}

		env.restTemplate.postForObject(uri.toString(), multiVals, String.class);
		return null;
	}
}
