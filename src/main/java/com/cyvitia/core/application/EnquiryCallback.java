/*
 * Receives the outcome of a submitted enquiry from EnquiryRequests; onError gets the task's
 * exception.
 */
package com.cyvitia.core.application;

public interface EnquiryCallback
{
	void onError(Exception ex);
}
