// Stand-in for the KISSmetrics analytics SDK: nothing is sent; events and the identity are written
// to logcat (android.util.Log).
package com.kissmetrics.sdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class KISSmetricsAPI {
	private static final String TAG = "KISSmetrics";
	private static KISSmetricsAPI shared;

	private String identity;

	/** Creates the shared instance on the first call. */
	public static KISSmetricsAPI sharedAPI(String apiKey, Context context) {
		// Ignores the API key, which the real SDK sends events with.
		if (shared == null) {
			shared = new KISSmetricsAPI();
		}
		return shared;
	}

	/** The shared instance, null before sharedAPI(String, Context). */
	public static KISSmetricsAPI sharedAPI() {
		return shared;
	}

	public void autoSetAppProperties() {
	}

	public void autoSetHardwareProperties() {
	}

	public void autoRecordInstalls() {
	}

	public void identify(String identity) {
		this.identity = identity;
		Log.i(TAG, "Identify " + identity);
	}

	public String identity() {
		return identity;
	}

	public void record(String name) {
		Log.i(TAG, "Event " + name);
	}

	public void record(String name, HashMap<String, String> properties) {
		Log.i(TAG, "Event " + name + " " + properties);
	}
}
