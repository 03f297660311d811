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
        long end = System.currentTimeMillis() + 60000;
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

    /** The lists live in a singleton, and their pages in a cache folder, that would keep an earlier test's pages
     *  (or a list still loading, its answer dropped when that test ended). */
    public static void forgetLoadedLists() throws Exception {
        java.lang.reflect.Field instance = com.evvarel.meiya.cmpts.data.DataManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        com.evvarel.meiya.cmpts.CacheManager.getInstance().clear();
    }
}
