// Stand-in for the Fabric SDK's DefaultLogger (obfuscated as io.fabric.sdk.android.d). The app picks
// one of the two constructors by its debuggable flag; the stand-in kits write to logcat directly,
// so the logger holds nothing.
package io.fabric.sdk.android;

public class d {

	public d() {
	}

	public d(byte unused) {
	}
}
