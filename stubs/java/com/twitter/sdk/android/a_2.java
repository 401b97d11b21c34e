// Stand-in for the Twitter kit for Fabric (class Twitter, obfuscated as com.twitter.sdk.android.a;
// the app's code names it a_2 because a package of the name a also exists). Twitter sign-in is not
// rebuilt: the kit is only constructed and handed to Fabric.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.l;

public class a_2 extends l {

	public a_2(TwitterAuthConfig authConfig) {
	}
}
