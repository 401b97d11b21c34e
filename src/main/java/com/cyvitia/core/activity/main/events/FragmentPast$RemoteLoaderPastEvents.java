/*
 * Binds the shared past-events remote loader to FragmentPast, inheriting all of its fetching and
 * storing.
 */
package com.cyvitia.core.activity.main.events;

import android.content.Context;
import android.os.Bundle;

public class FragmentPast$RemoteLoaderPastEvents extends FragmentPastBase$RemoteLoaderPastEventsBase {
	public FragmentPast$RemoteLoaderPastEvents(final Context context, final Bundle args) {
		super(context, args);
	}
}
