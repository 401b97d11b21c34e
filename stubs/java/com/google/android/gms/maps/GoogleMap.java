// Stand-in for Google Play services' GoogleMap (maps library), with the obfuscated member names the
// app calls. Nothing is drawn: the map keeps its markers and the camera target it was moved to.
package com.google.android.gms.maps;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    /** The map's delegate, which the app's camera move calls as a.a(update.a). */
    public final Delegate a = new Delegate();

    private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();

    GoogleMap() {
    }

    /** clear() */
    public void a() {
        markers.clear();
    }

    public void addMarker(MarkerOptions options) {
        // Returns no Marker, unlike the Maps API.
        markers.add(options);
    }

    public static final class Delegate {

        private LatLng target;

        /** moveCamera(update) */
        public void a(LatLng target) throws RemoteException {
            this.target = target;
        }
    }
}
