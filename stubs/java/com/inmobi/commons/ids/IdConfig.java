// Stand-in for the InMobi ad SDK: which device ids the SDK may report, as given by the config.
package com.inmobi.commons.ids;

import java.util.Map;

public final class IdConfig {
	public Object ids;

	public void setIds(Object ids) {
		this.ids = ids;
	}

	public void setFromMap(Map config) {
		setIds(config.get("ids"));
	}
}
