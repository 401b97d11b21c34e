// Stand-in for the InMobi ad SDK: the tracking settings that the in-source ConfigLoader fills from
// the "tic" config map.
package com.inmobi.commons.analytics.config;

public final class TicConfig {
	public long si;
	public long srt;
	public int shs;
	public int wfd;
	public int cof;
	public boolean enabled;
	public boolean sccw;
	public boolean sced;
	public boolean scoe;
	public boolean scvw;
	public boolean scvc;
	public String endpoint;
	public long maxRetries;
	public long retryInterval;
	public boolean asEnabled;
	public long assi;
	public long asm;
}
