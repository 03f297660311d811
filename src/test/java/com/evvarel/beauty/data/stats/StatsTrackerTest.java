package com.evvarel.beauty.data.stats;

import com.evvarel.beauty.TestApp;
import com.evvarel.beauty.Waits;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/**
 * Stats and clicks go to the replacement: an event carries its name, object and value under the
 * app-data token the app asks for once; a click carries the clicked item.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsTrackerTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Before
    public void start() throws Exception {
        TestApp.fresh();
    }

    @Test
    public void eventsAndClicksReachTheServer() throws Exception {
        StatsTracker.getInstance().trackChannelShare(2, "1");
        StatsTracker.getInstance().trackClickable(5, "Tutorial");
        StatsTracker.getInstance().trackRecommendBanner(9);

        Waits.until(() -> ApiServer.store().count("stats", "event", "channel_share_action", "object_id", "2", "value", "1") == 1);
        Waits.until(() -> ApiServer.store().count("clicks", "clickable_id", 5, "clickable_type", "Tutorial") == 1
                && ApiServer.store().count("clicks", "clickable_id", 9, "clickable_type", "RecommendBanner") == 1);
    }
}
