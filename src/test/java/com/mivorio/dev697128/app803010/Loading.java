/*
 * Polls a condition in Robolectric tests: each pass runs the main looper's queued tasks, then
 * checks the condition, and sleeps 10 ms before the next pass.
 */
package com.mivorio.dev697128.app803010;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Idles the main looper while images are decoded in the background, until done (10 s at most). */
final class Loading {
    static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
        }
        // Reached only once the wall-clock deadline passes without the condition ever holding.
        return false;
    }
}
