// Stand-in for the Fabric SDK's InitializationCallback (obfuscated as io.fabric.sdk.android.i):
// only its empty default instance, field d, is used by the app.
package io.fabric.sdk.android;

public interface i {
	i d = new i() {
	};
}
