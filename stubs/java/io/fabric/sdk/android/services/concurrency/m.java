// Stand-in for the Fabric SDK's PriorityThreadPoolExecutor (obfuscated as
// io.fabric.sdk.android.services.concurrency.m): only its factory, a().
package io.fabric.sdk.android.services.concurrency;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class m {

	/** A pool that starts no thread until work is given to it. */
	public static ExecutorService a() {
		// A cached pool with no task priorities and no thread cap, unlike Fabric's
		// PriorityThreadPoolExecutor.
		return Executors.newCachedThreadPool();
	}
}
