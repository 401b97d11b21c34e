package com.cyvitia.core.fragment;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds bundles by key for a limited time. One shared instance is created lazily by
 * FragmentHelper.getTempBundle.
 */
public final class TempBundleStore
{
	Map<String, Bundle> bundles = new HashMap<String, Bundle>();
	static TempBundleStore instance;
	
	public static void reset()
	{
		if (instance != null)
		{
			instance.bundles.clear();
		}
		// Dropping the instance makes the next getTempBundle start with an empty store.
		instance = null;
	}
}
