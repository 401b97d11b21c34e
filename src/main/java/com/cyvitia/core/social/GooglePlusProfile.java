/*
 * Immutable snapshot of the signed-in Plus user, built by load and stored in
 * GooglePlusManager.profile by ConnectionListener. load returns null when the id string is empty
 * or the object p is null, so callers must allow for a missing profile.
 */
package com.cyvitia.core.social;

import android.net.Uri;
import android.text.TextUtils;

public final class GooglePlusProfile {

    public final String id;
    public final String displayName;
    public final int gender;
    public final String organizationName;
    public final String organizationTitle;
    public final Uri imageUri;

    private GooglePlusProfile(String id, com.google.android.gms.plus.a.a.a p) {
        this.id = id;
        this.displayName = p.f();
        if (p.e()) {
            this.gender = p.d();
        } else {
            // gender falls back to 2 when p.e() is false.
            this.gender = 2;
        }
        if (p.j()) {
            this.organizationName = p.i().e();
            this.organizationTitle = p.i().d();
        } else {
            // Both organization fields are null together when p.j() is false.
            this.organizationName = null;
            this.organizationTitle = null;
        }

        // imageUri is parsed only when both checks pass and the string is non-empty, so Uri.parse
        // never sees empty text.
        if (p.h() && p.g().e() && !TextUtils.isEmpty(p.g().d())) {
            imageUri = Uri.parse(p.g().d());
        } else {
            imageUri = null;
        }
    }

    public static GooglePlusProfile load(com.google.android.gms.common.api.h googleApiClient) {
        GooglePlusProfile gplusProfile;
        String id = com.google.android.gms.plus.d.h.b(googleApiClient);
        com.google.android.gms.plus.a.a.a p = com.google.android.gms.plus.d.g.a(googleApiClient);

        if (p != null && !TextUtils.isEmpty(id)) {
            gplusProfile = new GooglePlusProfile(id, p);
        } else {
            gplusProfile = null;
        }
        return gplusProfile;
    }
}
