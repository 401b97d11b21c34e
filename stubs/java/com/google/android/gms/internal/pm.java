// Stand-in for Google Play services' server auth options builder (obfuscated as internal.pm): the
// app fills its fields (a, b: flags, c: server client id, d: auth code callbacks) and builds it.
package com.google.android.gms.internal;

import com.google.android.gms.common.api.l;

public final class pm {

    public boolean a;
    public boolean b;
    public String c;
    public l d;

    /** build(): the filled builder is the options. */
    public pm a() {
        return this;
    }
}
