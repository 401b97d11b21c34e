// Stand-in for the Twitter kit's TwitterAuthConfig: the app's consumer key and secret, given to the
// Twitter kit. Twitter sign-in is not rebuilt, so they are not used.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

	public TwitterAuthConfig(String consumerKey, String consumerSecret) {
	}
}
