// Stand-in for the Twitter kit's TweetComposer.Builder (obfuscated as com.twitter.sdk.android.a.b).
// The app sets the fields itself (inlined text/url/image setters). The Twitter app's composer is
// not rebuilt, so a() gives no intent and the app takes its own web-intent path.
package com.twitter.sdk.android.a;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

public class b {
	/** Context the tweet is started from. */
	public Context a;
	/** Text. */
	public String b;
	/** Link. */
	public URL c;
	/** Image. */
	public Uri d;

	public b(Context context) {
		a = context;
	}

	/** The composer intent: always null here, as if the Twitter app were not installed. */
	public Intent a() {
		return null;
	}
}
