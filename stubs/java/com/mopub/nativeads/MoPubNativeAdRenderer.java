// Stand-in for the MoPub ads SDK's MoPubNativeAdRenderer: no ads are rendered.
package com.mopub.nativeads;

public class MoPubNativeAdRenderer {

	public MoPubNativeAdRenderer(ViewBinder viewBinder) {
	}
}
