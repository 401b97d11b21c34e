// Stand-in for Google Play services' Plus.PeopleApi (plus library, obfuscated as plus.d.g).
package com.google.android.gms.plus.d;

public final class g {

    /** getCurrentPerson(client): without Play services no one is signed in. */
    public static com.google.android.gms.plus.a.a.a a(com.google.android.gms.common.api.h client) {
        return null;
    }
}
