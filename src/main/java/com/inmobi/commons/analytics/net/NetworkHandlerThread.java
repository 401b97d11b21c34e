/*
 * Runs a dedicated looper thread and publishes its Handler through the static
 * NetworkManager.handler, so posted messages are processed one at a time, off the caller's thread.
 * Message 1001 uploads all stored events when attribution or analytics is enabled, and otherwise
 * turns parameter encoding off. Other codes do nothing but are still reported as handled.
 */
package com.inmobi.commons.analytics.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.inmobi.commons.analytics.config.ConfigLoader;
import com.inmobi.commons.analytics.encoding.ParamEncoder;
import com.inmobi.commons.analytics.state.AnalyticsState;
import com.inmobi.commons.internal.Log;

final class NetworkHandlerThread extends Thread {
	final NetworkManager manager;

	NetworkHandlerThread(NetworkManager nwManager) {
		super();
		this.manager = nwManager;
	}

	public final void run() {
		Looper.prepare();
		// The handler has to be created after Looper.prepare so it binds to this thread's looper.
		// Until this assignment runs, NetworkManager.handler keeps its earlier value.
		NetworkManager.handler = new Handler(new android.os.Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				new StringBuilder(
				"NetworkManager->handleMessag: msg:")
				.append(msg);
				Log.verbose();
				switch (msg.what) {
				case 1001:
					{
						boolean attributionEnabled = ConfigLoader.getConfig().attribution.enabled;
						if(attributionEnabled || AnalyticsState.isEnabled()){
							manager.uploadAllEvents();
						} else {
							ParamEncoder.setEnabled(false);
						}
					}
					break;
				}
				return true;
			}
		});

		// Blocks here and dispatches messages until the looper quits, so run does not return while
		// the handler is in use.
		Looper.loop();
	}

}
