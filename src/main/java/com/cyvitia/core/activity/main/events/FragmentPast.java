/*
 * Builds arguments for the unfiltered past list. Both loader bundles start empty, so no category
 * or venue filter applies.
 */
package com.cyvitia.core.activity.main.events;

import android.os.Bundle;

public class FragmentPast extends FragmentPastBase {
	public static Bundle createArgs() {
		final Bundle dbLoaderArgs = new Bundle();
		final Bundle remoteLoaderArgs = new Bundle();
		return createLoaderArgs(FragmentPast$DBLoaderPastEvents.class, dbLoaderArgs, FragmentPast$RemoteLoaderPastEvents.class, remoteLoaderArgs);
	}
}
