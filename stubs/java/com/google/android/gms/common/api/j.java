// Stand-in for Google Play services' GoogleApiClient.ConnectionCallbacks (common library,
// obfuscated as j).
package com.google.android.gms.common.api;

import android.os.Bundle;

public interface j {

    /** onConnected(Bundle) */
    void a(Bundle connectionHint);

    /** onConnectionSuspended(int) */
    void a(int cause);
}
