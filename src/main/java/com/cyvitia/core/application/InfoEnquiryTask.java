/*
 * Sends a free-text enquiry for a target and an enquiry form as a form POST to the enquiry-form
 * endpoint. The text is the only param, passed by EnquiryRequests.submitEnquiryInfo, and the
 * response body is ignored.
 */
package com.cyvitia.core.application;

import android.net.Uri;
import android.text.TextUtils;

import com.cyvitia.core.PrefKeys;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

final class InfoEnquiryTask extends EnquiryTask
{
	public InfoEnquiryTask(String contentId, String enquiryId)
	{
		super(contentId, enquiryId);
	}

	@Override
	protected final Object run(Object[] params)
	{
		final Environment env = Application.getEnvironment();
		final String accessToken = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
		String text = (String) params[0];

		final String contentId = this.targetId;
		final String appFormId = this.enquiryId;
		// Unlike the date and booking variants, the text is required here, so empty text throws
		// before any request.
		if(env == null || TextUtils.isEmpty(contentId) || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(appFormId) || TextUtils.isEmpty(text))
		{
			throw new IllegalArgumentException("Environment, token, targetId, enquiryId, or info are invalid");
		}

		final Uri uri = env.getApiUri("enquiry-form");
		final MultiValueMap<String, String> multiVals = new LinkedMultiValueMap<String, String>();
		multiVals.add("token", accessToken);
		multiVals.add("targetid", contentId);
		multiVals.add("enquiryformid", appFormId);
		multiVals.add("genenquiry", text);

		env.restTemplate.postForObject(uri.toString(), multiVals, String.class);
		return null;
	}
}
