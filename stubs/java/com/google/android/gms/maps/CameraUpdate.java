// Stand-in for Google Play services' CameraUpdate (maps library): the target position, in the field
// a that the app's camera move passes on.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    public final LatLng a;

    CameraUpdate(LatLng target) {
        this.a = target;
    }
}
