package com.evvarel.beauty;

import android.os.Looper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: runs the main looper (where the app's Rx chains deliver) until a condition holds,
 * while the app's background threads talk to the API replacement.
 */
public final class Waits {
    public interface Condition {
        boolean holds() throws Exception;
    }

    public static void until(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 60 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private Waits() {
    }
}
