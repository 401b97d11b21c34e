// Stand-in for Google Play services' GoogleApiClient.OnConnectionFailedListener (common library,
// obfuscated as k).
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public interface k {

    /** onConnectionFailed(ConnectionResult) */
    void a(ConnectionResult result);
}
