// Stand-in for Google Play services' MarkerOptions (maps library). The app sets the position and the
// title straight into the fields b and c, as written in its calls.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    /** position */
    public LatLng b;
    /** title */
    public String c;
}
