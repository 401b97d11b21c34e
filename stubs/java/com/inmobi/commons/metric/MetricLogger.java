// Stand-in for the InMobi ad SDK's metric logger: keeps its id, name and config; nothing is sent.
package com.inmobi.commons.metric;

public final class MetricLogger {
	final int id;
	final String name;
	MetricConfig config;

	public MetricLogger(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public void setConfig(MetricConfig config) {
		this.config = config;
	}
}
