// Stand-in for Google Play services' Plus (plus library; obfuscated as plus.d, a name that the app
// also uses for the package plus.d, so its calls name this class by its real name).
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Plus {

    public static final Api API = new Api();
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
}
