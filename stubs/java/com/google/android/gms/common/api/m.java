// Stand-in for Google Play services' ServerAuthCodeCallbacks.CheckResult (common library,
// obfuscated as m): whether more auth is needed, and for which scopes.
package com.google.android.gms.common.api;

import java.util.Set;

public final class m {

    private final boolean authRequired;
    private final Set<Scope> scopes;

    public m(boolean authRequired, Set<Scope> scopes) {
        this.authRequired = authRequired;
        this.scopes = scopes;
    }
}
