package com.evvarel.meiya;

import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

/** Waits, running the main looper, until a condition holds (answers from the API come on other threads). */
public final class MeiyaTestSupport {
    private MeiyaTestSupport() {
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Runs at most a bounded number of main-thread tasks, since animations post themselves again.
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            for (int i = 0; i < 500 && !main.isIdle(); i++) {
                main.runOneTask();
            }
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
