// Stand-in for the Fabric SDK's Fabric.Builder (obfuscated as io.fabric.sdk.android.f). The app
// fills the builder's fields itself (an inlined build()), so only the fields and the constructor
// are here.
package io.fabric.sdk.android;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.ExecutorService;

public class f {
	/** Context. */
	public Context a;
	/** Kits. */
	public l[] b;
	/** Executor for kit start-up. */
	public ExecutorService c;
	/** Main-thread handler. */
	public Handler d;
	/** Logger. */
	public d e;
	/** Debuggable. */
	public boolean f;
	/** Install identifier. */
	public String g;
	/** Application identifier (package name). */
	public String h;
	/** Initialisation callback. */
	public i i;

	public f(Context context) {
		a = context;
	}
}
