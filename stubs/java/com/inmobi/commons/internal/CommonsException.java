// Stand-in for the InMobi ad SDK's checked error, carrying a numeric code.
package com.inmobi.commons.internal;

public class CommonsException extends Exception {
	public final int code;

	public CommonsException(int code) {
		super("Error code " + code);
		this.code = code;
	}
}
