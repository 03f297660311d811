/*
 * Checks AppUtils.compareVersion on four version pairs, and checks that ToastUtils.showToast
 * called from a worker thread still produces a toast once the main looper runs.
 */
package com.evvarel.baselibrary.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.evvarel.baselibrary.Analytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Helpers the apps call: the update check's version comparison and the app's toast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsTest {
    @Test
    public void updateCheckComparesVersionsPartByPart() {
        // The sign is the reverse of compareTo: 1 when the first version is older and -1 when it
        // is newer. Parts compare as numbers, so 1 < 10 makes 4.1.2 older than 4.10.
        assertEquals(1, AppUtils.compareVersion("4.1.2", "4.10"));
        assertEquals(-1, AppUtils.compareVersion("4.10.0", "4.9.9"));
        // A missing part compares like 0, so 4.1 and 4.1.0 are equal.
        assertEquals(0, AppUtils.compareVersion("4.1", "4.1.0"));
        assertEquals(1, AppUtils.compareVersion("4.1.2", "4.1.x"));
    }

    @Test
    public void toastFromAWorkerThreadShowsOnTheMainThread() throws Exception {
        Analytics.init(RuntimeEnvironment.getApplication(), true);
        Thread worker = new Thread(() -> ToastUtils.showToast("Saved to favorites"));
        worker.start();
        worker.join();
        // The worker has finished by now, and idling the main looper runs the toast it posted.
        ShadowLooper.idleMainLooper();
        assertEquals("Saved to favorites", ShadowToast.getTextOfLatestToast());
    }
}
