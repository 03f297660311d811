package com.evvarel.beauty.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

/**
 * Test helper: lets the main looper run with its clock moving (animations, layout passes and the
 * app's Rx deliveries), while the app's background threads talk to the API replacement, until a
 * condition holds.
 */
public final class UiWaits {
    public interface Condition {
        boolean holds() throws Exception;
    }

    public static void until(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 60 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private UiWaits() {
    }
}
