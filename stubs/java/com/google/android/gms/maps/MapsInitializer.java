// Stand-in for Google Play services' MapsInitializer (maps library): there is nothing to load, and
// the result is the Play services check (SERVICE_MISSING here).
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesUtil;

public final class MapsInitializer {

    public static int initialize(Context context) {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
    }
}
