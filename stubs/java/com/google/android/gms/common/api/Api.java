// Stand-in for Google Play services' Api (common library): the token of an API added to a client
// builder (Plus.API). It has no members; the stand-in client connects to no API.
package com.google.android.gms.common.api;

public final class Api {
}
