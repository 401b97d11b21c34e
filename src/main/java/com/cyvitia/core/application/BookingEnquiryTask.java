/*
 * Sends a booking enquiry as a form POST to the enquiry-form API endpoint, with arrival and
 * departure dates, a people count and optional free text. The four values arrive through the
 * task's params array in the order EnquiryRequests.submitBooking passes them. The target and form
 * ids come from the EnquiryTask fields, and the response body is discarded.
 */
package com.cyvitia.core.application;

import android.net.Uri;
import android.text.TextUtils;

import com.cyvitia.core.PrefKeys;

import java.util.Date;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

final class BookingEnquiryTask extends EnquiryTask
{

	public BookingEnquiryTask(String contentId, String enquiryId)
	{
		super(contentId, enquiryId);
	}

	/**
	 * Casts params by position, so the caller must pass Date, Date, Integer, String in that order;
	 * a null count or a wrongly typed entry throws before any request is made.
	 */
	@Override
	protected final Object run(Object[] params)
	{
		final Environment env = Application.getEnvironment();
		final String accessToken = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
		Date arrival = (Date) params[0];
		Date departure = (Date) params[1];
		int peopleCount = (Integer) params[2];
		String text = (String) params[3];

		final String contentId = this.targetId;
		final String enquiryFormId = this.enquiryId;
		// An empty id or token, a missing date or a count of zero or less rejects the enquiry
		// before the network is touched.
		if (env == null
				    || TextUtils.isEmpty(accessToken)
				    || TextUtils.isEmpty(enquiryFormId)
				    || TextUtils.isEmpty(contentId)
				    || arrival == null
				    || departure == null
				    || peopleCount <= 0)
		{
			throw new IllegalArgumentException("Environment, token, targetId, enquiryId, arrival/departure date or people count are invalid");
		}

		final Uri uri = env.getApiUri("enquiry-form");
		final MultiValueMap<String, String> multiVals = new LinkedMultiValueMap<String, String>();
		multiVals.add("token", accessToken);
		multiVals.add("targetid", contentId);
		multiVals.add("enquiryformid", enquiryFormId);
		multiVals.add("arrdate", env.formatDate(arrival));
		multiVals.add("depdate", env.formatDate(departure));
		multiVals.add("numpeople", String.valueOf(peopleCount));
		// Text is optional here, so an empty string leaves out the genenquiry field entirely.
		if (!TextUtils.isEmpty(text))
		{
			multiVals.add("genenquiry", text);
		}

		env.restTemplate.postForObject(uri.toString(), multiVals, String.class);
		return null;
	}
}
