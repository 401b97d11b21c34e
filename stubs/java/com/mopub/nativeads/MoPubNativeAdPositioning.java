// Stand-in for the MoPub ads SDK's MoPubNativeAdPositioning: only the server-positioning factory.
// No ads are placed.
package com.mopub.nativeads;

public final class MoPubNativeAdPositioning {

	public static MoPubServerPositioning serverPositioning() {
		return new MoPubServerPositioning();
	}

	public static class MoPubServerPositioning {
	}
}
