/*
 * Base for enquiry tasks that holds the target and form ids. Whatever run did, onResult reports
 * back through EnquiryRequests.onEnquiryFailed with the stored exception.
 */
package com.cyvitia.core.application;

import com.cyvitia.core.adapter.LoggingAsyncTask;

abstract class EnquiryTask extends LoggingAsyncTask
{
	protected final String targetId;
	protected final String enquiryId;

	@Override
	protected final void onResult(Object obj)
	{
		EnquiryRequests.onEnquiryFailed(targetId, enquiryId, super.exception);
	}

	public EnquiryTask(String contentId, String enquiryId)
	{
		this.targetId = contentId;
		this.enquiryId = enquiryId;
	}
}
