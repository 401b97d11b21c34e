/*
 * Groups a list of event ids under a tag and a count, to be sent as one batch. The list is kept by
 * reference, not copied.
 */
package com.inmobi.commons.analytics.net;

import java.util.List;

public final class EventBatch {
	String tag;

	int count;

	private String label = null;
	List<Long> eventIds;
	
	
	public EventBatch(List<Long> eventIds) {
		this.eventIds = eventIds;
	}
}
