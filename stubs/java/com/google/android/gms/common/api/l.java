// Stand-in for Google Play services' GoogleApiClient.ServerAuthCodeCallbacks (common library,
// obfuscated as l). The stand-in client never asks for a server auth code.
package com.google.android.gms.common.api;

public interface l {

    /** onCheckServerAuthorization(idToken) */
    m a(String idToken);

    /** onUploadServerAuthCode(idToken) */
    boolean b(String idToken);
}
