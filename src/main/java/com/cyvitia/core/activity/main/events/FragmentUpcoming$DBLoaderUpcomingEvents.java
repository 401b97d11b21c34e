/*
 * Binds the upcoming-events database loader base to FragmentUpcoming, adding nothing beyond the
 * inherited code.
 */
package com.cyvitia.core.activity.main.events;

import android.content.Context;
import android.os.Bundle;

public class FragmentUpcoming$DBLoaderUpcomingEvents extends FragmentUpcomingBase.DBLoaderUpcomingEventsBase {
	public FragmentUpcoming$DBLoaderUpcomingEvents(final Context context, final Bundle args) {
		super(context, args);
	}
}
