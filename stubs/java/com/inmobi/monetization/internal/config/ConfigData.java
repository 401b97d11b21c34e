// Stand-in for the InMobi ad SDK: the monetization config that the in-source ConfigManager fills,
// starting from the same defaults it falls back to on an invalid value.
package com.inmobi.monetization.internal.config;

public final class ConfigData {
	public boolean enabled = false;
	public String inputUrl = "http://dock.adservice.example/carb/v1/i";
	public String outputUrl = "http://dock.adservice.example/carb/v1/o";
	public long eventInterval = 86400L;
	public int campaignEventCount = 3;
	public long connectTimeout = 60L;
	public long readTimeout = 60L;
	public final ExtraConfig extraConfig = new ExtraConfig();

	/** Further settings, kept as the object they were loaded from. */
	public static final class ExtraConfig {
		public Object values;

		public void load(Object values) {
			this.values = values;
		}
	}
}
