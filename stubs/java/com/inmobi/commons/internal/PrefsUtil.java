// Stand-in for the InMobi ad SDK's preference helper: stores a long in the named preference file.
package com.inmobi.commons.internal;

import android.content.Context;

public final class PrefsUtil {
	public static void saveLong(Context context, String file, String key, long value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
	}
}
