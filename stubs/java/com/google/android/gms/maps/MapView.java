// Stand-in for Google Play services' MapView (maps library): a plain, empty FrameLayout. Maps are
// not rebuilt, so the lifecycle calls have nothing to do and the map draws nothing.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap();

    public MapView(Context context, GoogleMapOptions options) {
        // The options are ignored here, unlike the Maps MapView.
        super(context);
    }

    public GoogleMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** onLowMemory() */
    public void a() {
    }
}
