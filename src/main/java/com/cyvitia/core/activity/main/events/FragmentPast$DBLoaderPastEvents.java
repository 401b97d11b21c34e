/*
 * Binds the shared past-events database loader to FragmentPast and adds no logic of its own.
 */
package com.cyvitia.core.activity.main.events;

import android.content.Context;
import android.os.Bundle;

public class FragmentPast$DBLoaderPastEvents extends FragmentPastBase$DBLoaderPastEventsBase {
	public FragmentPast$DBLoaderPastEvents(final Context context, final Bundle args) {
		super(context, args);
	}
}
