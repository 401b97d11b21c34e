// Stand-in for Google Play services' Plus.PeopleApi (plus library, obfuscated as plus.d.g).
package com.google.android.gms.plus.d;

import com.google.android.gms.plus.a.a.b;
import com.google.android.gms.plus.a.a.c;

public final class g {

    /**
     * getCurrentPerson(client): the person of the signed-in account, named by the account's name,
     * with no gender, image or organization; null while not connected.
     */
    public static com.google.android.gms.plus.a.a.a a(com.google.android.gms.common.api.h client) {
        final String name = h.b(client);
        if (name == null) {
            return null;
        }
        return new com.google.android.gms.plus.a.a.a() {
            /** getGender() */
            @Override
            public int d() {
                return 0;
            }

            /** hasGender() */
            @Override
            public boolean e() {
                return false;
            }

            /** getDisplayName() */
            @Override
            public String f() {
                return name;
            }

            /** getImage() */
            @Override
            public b g() {
                return null;
            }

            /** hasImage() */
            @Override
            public boolean h() {
                return false;
            }

            /** getOrganizations(), its first */
            @Override
            public c i() {
                return null;
            }

            /** hasOrganizations() */
            @Override
            public boolean j() {
                return false;
            }
        };
    }
}
