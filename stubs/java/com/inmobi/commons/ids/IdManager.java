// Stand-in for the InMobi ad SDK's device id store: no device ids are collected here, so the id map
// is empty.
package com.inmobi.commons.ids;

import java.util.HashMap;
import java.util.Map;

public final class IdManager {
	private static final IdManager instance = new IdManager();

	public String ltvId;

	public static IdManager getInstance() {
		return instance;
	}

	public Map<String, String> getIdMap(Object filter) {
		return new HashMap<String, String>();
	}
}
