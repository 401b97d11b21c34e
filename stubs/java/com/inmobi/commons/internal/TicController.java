// Stand-in for the InMobi ad SDK's tracking controller: keeps the last config it was given.
package com.inmobi.commons.internal;

import com.inmobi.commons.analytics.config.TicConfig;

public final class TicController {
	static TicConfig config;

	public static void updateConfig(TicConfig newConfig) {
		config = newConfig;
	}
}
