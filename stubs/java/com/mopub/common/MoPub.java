// Stand-in for the MoPub ads SDK's Fabric kit: only constructed and handed to Fabric. No ads.
package com.mopub.common;

import io.fabric.sdk.android.l;

public class MoPub extends l {
}
