// Stand-in for the InMobi ad SDK: the SDK's started state; null while the SDK is not started, which
// is always the case here.
package com.inmobi.commons;

public final class SdkState {
	static Object state;

	public static Object get() {
		return state;
	}
}
