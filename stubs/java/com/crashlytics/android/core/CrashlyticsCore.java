// Stand-in for the Crashlytics core kit: only the builder the app uses to make the core it hands to
// the Crashlytics kit. Nothing is reported, so there is nothing to disable.
package com.crashlytics.android.core;

import io.fabric.sdk.android.l;

public class CrashlyticsCore extends l {

	public static class Builder {

		public Builder disabled(boolean disabled) {
			return this;
		}

		public CrashlyticsCore build() {
			return new CrashlyticsCore();
		}
	}
}
