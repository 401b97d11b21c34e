// Stand-in for Google Play services' Plus.AccountApi (plus library, obfuscated as plus.d.h). The
// stand-in client signs in with the device's first Google account.
package com.google.android.gms.plus.d;

import android.accounts.Account;
import android.accounts.AccountManager;

public final class h {

    /** clearDefaultAccount(client): the client always takes the first account, so there is no choice to clear. */
    public static void a(com.google.android.gms.common.api.h client) {
    }

    /** getAccountName(client): the signed-in account's name, null while not connected. */
    public static String b(com.google.android.gms.common.api.h client) {
        Account[] accounts = AccountManager.get(client.a()).getAccountsByType("com.google");
        return client.isConnected() && accounts.length > 0 ? accounts[0].name : null;
    }
}
