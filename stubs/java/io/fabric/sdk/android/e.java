// Stand-in for the Fabric SDK (class Fabric, obfuscated as io.fabric.sdk.android.e). Fabric is not
// rebuilt: the instance only records the kits it was given and is kept as the process-wide one.
package io.fabric.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import io.fabric.sdk.android.services.common.IdManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class e {
	private static e instance;

	private final Map<Class<? extends l>, l> kits;

	public e(Context context, Map<Class<? extends l>, l> kits, ExecutorService executor, Handler handler, d logger,
			boolean debuggable, i callback, IdManager idManager) {
		this.kits = kits;
	}

	/** Whether a Fabric instance has been set. */
	public static boolean d() {
		return instance != null;
	}

	/** Kits by class; a later kit of the same class replaces an earlier one. */
	public static Map<Class<? extends l>, l> a(Collection<? extends l> kits) {
		Map<Class<? extends l>, l> map = new HashMap<>();
		for (l kit : kits) {
			map.put(kit.getClass(), kit);
		}
		return map;
	}

	/** Sets the process-wide instance. */
	public static void a(e fabric) {
		instance = fabric;
		Log.i("Fabric", "Initialised with kits " + fabric.kits.keySet());
	}
}
