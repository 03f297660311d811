package com.evvarel.meiya.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evvarel.beauty.ui.ScreenTexts;
import com.evvarel.meiya.MeiyaTestSupport;
import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.ui.main.tabs.MainTabActivity;
import com.evvarel.meiya.utils.DateUtils2;

import com.umeng.analytics.AnalyticsConfig;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** The meiya start: the launcher asks for its permissions, then the main tabs show the home feed from the server, and the discovery tab its pages with their posts' times. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class LauncherToMainTabTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @Before
    public void forgetLoadedLists() throws Exception {
        MeiyaTestSupport.forgetLoadedLists();
    }

    @Test
    public void launcherWithPermissionsOpensTheMainTabsAndTheirHomeFeed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        // a user who has seen the tour: its tip layer, shown a second after a first start's splash, would cover the tabs
        new com.evvarel.meiya.cmpts.AppPreference(org.robolectric.RuntimeEnvironment.getApplication()).markTourShown();
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class, next).setup();
        final MyListView feeds = (MyListView) main.get().findViewById(R.id.lvFeeds);
        assertNotNull(feeds);
        MeiyaTestSupport.await(() -> feeds.getListView().getAdapter() != null && feeds.getListView().getAdapter().getCount() > 0);
        // on screen: the feed takes the room between the banner and the tab bar and shows its rows
        MeiyaTestSupport.await(() -> feeds.getListView().getChildCount() > 1);
        int[] feedAt = new int[2];
        feeds.getLocationInWindow(feedAt);
        int[] barAt = new int[2];
        main.get().findViewById(R.id.rgTabs).getLocationInWindow(barAt);
        assertTrue(feeds.getHeight() > 200);
        assertTrue(feedAt[1] + feeds.getHeight() <= barAt[1]);
        assertNull(main.get().findViewById(R.id.ll_home_root)); // no other program's home over it
        // the SDKs' settings: the analytics SDK finds its app key
        assertFalse(TextUtils.isEmpty(AnalyticsConfig.getAppkey(main.get())));

        // the discovery tab shows meiya's pages, with no other program's views over them
        main.get().findViewById(R.id.tbDiscovery).performClick();
        MeiyaTestSupport.await(() -> {
            View pages = main.get().findViewById(R.id.mViewPager);
            return pages != null && pages.getHeight() > 200 && ((ViewGroup) pages).getChildCount() > 0;
        });
        assertNull(main.get().findViewById(R.id.tv_discover_search));
        // its posts show their time (the last touch: the post's, with no comments) from the server, as the list
        // reads it: a seconds string parsed as a float
        final String time = DateUtils2.formatTime((long) (Float.parseFloat(
                ApiServer.store().get("posts", 1).get("created_time").getAsString()) * 1000f));
        MeiyaTestSupport.await(() -> ScreenTexts.shows(main.get(), time));
        // closed, so the tabs leave the EventBus: left open, they load the user's page again when a later test signs in
        main.pause().stop().destroy();
    }

    @Test
    public void withoutThePermissionsTheLauncherStays() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // only the permission request is shown; the main tabs are not opened
        assertTrue(next == null || next.getComponent() == null
                || !MainTabActivity.class.getName().equals(next.getComponent().getClassName()));
        assertFalse(launcher.isFinishing());
    }
}
