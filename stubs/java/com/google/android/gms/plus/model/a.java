// Stand-in for a Google Play services Plus model type (plus library, obfuscated as plus.model.a),
// the result type of the in-source interface com.google.android.gms.plus.c. No member is called.
package com.google.android.gms.plus.model;

public interface a {
}
