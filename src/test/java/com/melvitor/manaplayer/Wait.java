/*
 * Polls a condition for up to twenty seconds, running the Robolectric main looper's pending tasks
 * and sleeping 20 ms between checks, so that main-thread callbacks from background work can make
 * it true.
 */
package com.melvitor.manaplayer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until the app's background work (requests to the stubs) has landed. */
public final class Wait {
    private Wait() {
    }

    public static void until(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs tasks posted after the condition turned true, before the caller checks the app.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
