// Stand-in for the InMobi ad SDK's device id provider: no device ids are collected here, so the id
// map is empty.
package com.inmobi.commons.ids;

import java.util.HashMap;
import java.util.Map;

public final class IdProvider {
	private static final IdProvider instance = new IdProvider();

	public static IdProvider getInstance() {
		return instance;
	}

	public Map<String, String> getIdMap(Object ids) {
		return new HashMap<String, String>();
	}
}
