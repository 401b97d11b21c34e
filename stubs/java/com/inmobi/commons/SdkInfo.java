// Stand-in for the InMobi ad SDK: the app id the SDK was started with; nothing starts it here, so
// it stays null and the in-source config loaders keep their defaults.
package com.inmobi.commons;

public final class SdkInfo {
	static String appId;

	public static String getAppId() {
		return appId;
	}
}
