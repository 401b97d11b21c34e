// Stand-in for the InMobi ad SDK's event uploader: there is no analytics server here, so an upload
// only logs to logcat (android.util.Log).
package com.inmobi.commons.analytics.net;

import android.os.Handler;
import android.util.Log;

public final class NetworkManager {
	public static Handler handler;

	public void uploadAllEvents() {
		Log.i("InMobi", "No analytics server: events are not uploaded");
	}
}
