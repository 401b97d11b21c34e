/*
 * Binds the upcoming-events remote loader base to FragmentUpcoming, adding nothing beyond the
 * inherited fetching code.
 */
package com.cyvitia.core.activity.main.events;

import android.content.Context;
import android.os.Bundle;

public class FragmentUpcoming$RemoteLoaderUpcomingEvents extends FragmentUpcomingBase.RemoteLoaderUpcomingEventsBase {
	public FragmentUpcoming$RemoteLoaderUpcomingEvents(final Context context, final Bundle args) {
		super(context, args);
	}
}
