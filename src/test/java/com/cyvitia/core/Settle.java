/*
 * Polls a condition until it holds, advancing the paused main looper by 20 ms of simulated time
 * and sleeping 20 ms of real time between checks, and fails after about 20 seconds.
 */
package com.cyvitia.core;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.concurrent.Callable;

import org.robolectric.Shadows;

/**
 * Lets the app's background tasks and main-thread callbacks run until a condition holds.
 */
public final class Settle {

    private Settle() {}

    public static void until(String what, Callable<Boolean> condition) throws Exception {
        final long end = System.currentTimeMillis() + 20000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            // This runs only after a failed check, so a condition that holds at the deadline still
            // passes.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
