// Stand-in for the Tapstream install-attribution SDK: nothing is sent; the start-up is written to
// logcat (android.util.Log).
package com.tapstream.sdk;

import android.app.Application;
import android.util.Log;

public class Tapstream {

	public static void create(Application application, String accountName, String developerSecret, Config config) {
		Log.i("Tapstream", "Started for account " + accountName);
	}
}
