// Stand-in for Google Play services' GoogleApiClient.Builder (common library, obfuscated as i). The
// app adds scopes and listeners straight into the builder's fields (a: scopes, c: connection
// callbacks, d: connection-failed listeners, e: server auth options), as written in its calls.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.internal.pm;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class i {

    public final Set<Scope> a = new HashSet<Scope>();
    public final List<j> c = new ArrayList<j>();
    public final List<k> d = new ArrayList<k>();
    public pm e;

    private final Context context;

    public i(Context context) {
        this.context = context;
    }

    /** addApi(Api): the stand-in client connects to no API, so the API is only accepted. */
    public i a(Api api) {
        return this;
    }

    /** build() */
    public h b() {
        return new h(context, c, d);
    }
}
