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

    /** A finger down and up on the middle of the view, as the screen hands it on to the view on top there. */
    public static void tap(android.view.View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The lists live in a singleton, and their pages in a cache folder, that would keep an earlier test's pages
     *  (or a list still loading, its answer dropped when that test ended). */
    public static void forgetLoadedLists() throws Exception {
        java.lang.reflect.Field instance = com.evvarel.meiya.cmpts.data.DataManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        com.evvarel.meiya.cmpts.CacheManager.getInstance().clear();
    }

    /** The main tabs of a user who has seen the tour: its tip layer, shown a second after a first start's splash, would
     *  cover the tabs (or take the place of a fragment added over them). Close them when done, or they stay on the EventBus. */
    public static org.robolectric.android.controller.ActivityController<com.evvarel.meiya.ui.main.tabs.MainTabActivity> mainTabs() {
        new com.evvarel.meiya.cmpts.AppPreference(org.robolectric.RuntimeEnvironment.getApplication()).markTourShown();
        return org.robolectric.Robolectric.buildActivity(com.evvarel.meiya.ui.main.tabs.MainTabActivity.class).setup();
    }

    /** The main tabs a test opens through open(), closed after it, so they leave the EventBus: left open, they load the user's
     *  page again when a later test signs in, and an answer that comes after that test has ended runs in the next test's start,
     *  before its application. */
    public static final class MainTabs extends org.junit.rules.ExternalResource {
        private org.robolectric.android.controller.ActivityController<com.evvarel.meiya.ui.main.tabs.MainTabActivity> tabs;

        public com.evvarel.meiya.ui.main.tabs.MainTabActivity open() {
            tabs = mainTabs();
            return tabs.get();
        }

        @Override
        protected void after() {
            if (tabs != null) {
                tabs.pause().stop().destroy();
            }
        }
    }
}
