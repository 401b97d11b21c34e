// Stand-in for the Twitter kit for Fabric (class Twitter). Twitter sign-in is not rebuilt: the kit
// is only constructed and handed to Fabric.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.l;

public class Twitter extends l {

	/**
	 * authConfig is ignored in this stub, unlike the real Twitter kit, which sets up sign-in from
	 * it.
	 */
	public Twitter(TwitterAuthConfig authConfig) {
	}
}
