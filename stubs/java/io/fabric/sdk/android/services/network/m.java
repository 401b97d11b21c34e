// Stand-in for the Fabric SDK's UrlUtils (obfuscated as io.fabric.sdk.android.services.network.m):
// only urlEncode, a(String).
package io.fabric.sdk.android.services.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class m {

	/** Form-encodes s as UTF-8; null gives the empty string. */
	public static String a(String s) {
		if (s == null) {
			return "";
		}
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
