// Stand-in for the InMobi ad SDK: the switch for encoding uploaded parameters.
package com.inmobi.commons.analytics.encoding;

public final class ParamEncoder {
	static boolean enabled = true;

	public static void setEnabled(boolean on) {
		enabled = on;
	}
}
