// Stand-in for Google Play services' Plus.AccountApi (plus library, obfuscated as plus.d.h).
// Without Play services there is no signed-in account.
package com.google.android.gms.plus.d;

public final class h {

    /** clearDefaultAccount(client): there is no default account to clear. */
    public static void a(com.google.android.gms.common.api.h client) {
    }

    /** getAccountName(client) */
    public static String b(com.google.android.gms.common.api.h client) {
        return null;
    }
}
