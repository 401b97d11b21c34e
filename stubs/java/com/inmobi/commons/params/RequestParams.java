// Stand-in for the InMobi ad SDK's request parameters: no device parameters are collected here, so
// the map is empty.
package com.inmobi.commons.params;

import java.util.HashMap;
import java.util.Map;

public final class RequestParams {
	private static final RequestParams instance = new RequestParams();

	public static RequestParams getInstance() {
		return instance;
	}

	public Map<String, String> toMap(Object filter) {
		return new HashMap<String, String>();
	}
}
