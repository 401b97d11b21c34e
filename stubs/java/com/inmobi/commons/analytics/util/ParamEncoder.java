// Stand-in for the InMobi ad SDK: encodes event parameters as a URL query string (key=value&...).
package com.inmobi.commons.analytics.util;

import android.net.Uri;

import java.util.Map;

public final class ParamEncoder {
	public static String encode(Map<String, String> params) {
		StringBuilder out = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (out.length() > 0) {
				out.append('&');
			}
			out.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
		}
		return out.toString();
	}
}
