// Stand-in for the Twitter kit's TweetComposer kit (obfuscated as com.twitter.sdk.android.a.a):
// only constructed and handed to Fabric.
package com.twitter.sdk.android.a;

import io.fabric.sdk.android.l;

public class a extends l {
}
