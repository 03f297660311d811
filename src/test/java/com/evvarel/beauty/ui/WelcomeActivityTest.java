package com.evvarel.beauty.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.TestApp;
import com.evvarel.beauty.ui.main.MainActivity;
import com.evvarel.meiya.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/**
 * The start of beauty: the splash leaves for MainActivity by itself, and MainActivity shows its
 * three tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Test
    public void splashOpensMainWithItsTabs() throws Exception {
        // a fresh process: the app's onCreate has run, its SDKs wait for the splash
        TestApp.dropSingletons();
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        final WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        UiWaits.until(activity::isFinishing);
        // screens a test before left routing may have started too: the splash's own start is among them
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && !MainActivity.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull(next);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.mainViewPager);
        assertEquals(3, pager.getAdapter().getCount());
    }
}
