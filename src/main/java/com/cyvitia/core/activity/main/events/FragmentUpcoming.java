/*
 * Builds arguments for the upcoming list, giving each loader its own separate, empty bundle rather
 * than one shared object.
 */
package com.cyvitia.core.activity.main.events;

import android.os.Bundle;

public class FragmentUpcoming extends FragmentUpcomingBase {
	public static Bundle createArgs() {
		final Bundle dbLoaderArgs = new Bundle();
		final Bundle remoteLoaderArgs = new Bundle();
		return createLoaderArgs(FragmentUpcoming$DBLoaderUpcomingEvents.class, dbLoaderArgs, FragmentUpcoming$RemoteLoaderUpcomingEvents.class, remoteLoaderArgs);
	}
}
