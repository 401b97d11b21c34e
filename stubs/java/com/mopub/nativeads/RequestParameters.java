// Stand-in for the MoPub ads SDK's RequestParameters: the app builds an empty one.
package com.mopub.nativeads;

public final class RequestParameters {

	public static final class Builder {

		public RequestParameters build() {
			return new RequestParameters();
		}
	}
}
