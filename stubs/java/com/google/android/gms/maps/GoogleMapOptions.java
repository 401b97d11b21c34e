// Stand-in for Google Play services' GoogleMapOptions (maps library). The app sets two boolean
// options by their obfuscated names a and b (probably liteMode and mapToolbarEnabled); the plain
// map only keeps them.
package com.google.android.gms.maps;

public final class GoogleMapOptions {

    private boolean a;
    private boolean b;

    public GoogleMapOptions a(boolean enabled) {
        a = enabled;
        return this;
    }

    public GoogleMapOptions b(boolean enabled) {
        b = enabled;
        return this;
    }
}
