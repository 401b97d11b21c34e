/*
 * Entry point for the three enquiry kinds. Each submit method starts its task unless an enquiry
 * for the same content and form pair is pending, then stores the caller's callback under a
 * combined key. When the task ends, EnquiryTask calls onEnquiryFailed, which removes the key and
 * passes the exception to the callback if it is still reachable. Callbacks are held weakly, and
 * attachCallback lets a new one take over a pending enquiry.
 */
package com.cyvitia.core.application;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class EnquiryRequests
{
	private static boolean isPending(String contentId, String enquiryId)
	{
		return pendingEnquiries.containsKey(buildKey(contentId, enquiryId));
	}

	private static String buildKey(String contentId, String enquiryId)
	{
		// Joins both ids into one key; for example, contentId "12" and enquiryId "7" give
		// "contentId:12,enquiryId7".
		return "contentId:" + contentId + ",enquiryId" + enquiryId;
	}

	/**
	 * Runs at the end of every enquiry task. The entry is removed first so the same pair can be
	 * submitted again, and a callback that was already collected is skipped silently.
	 */
	static void onEnquiryFailed(String contentId, String enquiryId, Exception ex)
	{
		String key = buildKey(contentId, enquiryId);
		WeakReference<EnquiryCallback> ref = pendingEnquiries.remove(key);
		if(ref != null && ref.get() != null)
		{
			ref.get().onError(ex);
		}
	}

	/**
	 * Replaces the callback only while an enquiry for the pair is pending and reports whether it
	 * was; it never starts a task.
	 */
	public static boolean attachCallback(String contentId, String enquiryId, EnquiryCallback callback)
	{
		String key = buildKey(contentId, enquiryId);
		boolean pending = pendingEnquiries.containsKey(key);
		if (pending)
		{
			pendingEnquiries.put(key, new WeakReference<EnquiryCallback>(callback));
		}
		return pending;
	}

	/**
	 * Returns false and ignores the arguments if the pair is pending; otherwise the four values go
	 * to the task in the order BookingEnquiryTask reads them.
	 */
	public static boolean submitBooking(String contentId, String enquiryId, Date arrival, Date departure, int peopleCount, String text, EnquiryCallback callback)
	{
		if(isPending(contentId, enquiryId))
		{
			return false;
		}
		EnquiryTask task = new BookingEnquiryTask(contentId, enquiryId);
		task.execute(arrival, departure, peopleCount, text);
		pendingEnquiries.put(buildKey(contentId, enquiryId), new WeakReference<EnquiryCallback>(callback));

		return true;
	}

	public static boolean submitEnquiryDate(String contentId, String enquiryId, Date date, String text, EnquiryCallback callback)
	{
		if (isPending(contentId, enquiryId))
		{
			return false;
		}
		EnquiryTask task = new DateEnquiryTask(contentId, enquiryId);
		task.execute(date, text);
		pendingEnquiries.put(buildKey(contentId, enquiryId), new WeakReference<EnquiryCallback>(callback));
		return true;
	}

	public static boolean submitEnquiryInfo(String contentId, String enquiryId, String text, EnquiryCallback callback)
	{
		if (isPending(contentId, enquiryId))
		{
			return false;
		}
		EnquiryTask task = new InfoEnquiryTask(contentId, enquiryId);
		task.execute(text);
		pendingEnquiries.put(buildKey(contentId, enquiryId), new WeakReference<EnquiryCallback>(callback));
		return true;
	}

	/**
	 * Keyed by buildKey; an entry exists from submit until the task's onResult.
	 */
	private static final Map<String, WeakReference<EnquiryCallback>> pendingEnquiries = new HashMap<String, WeakReference<EnquiryCallback>>();

}
