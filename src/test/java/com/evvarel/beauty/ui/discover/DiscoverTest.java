/*
 * Runs the discover tab and the follow feed against the local API server, started once for the
 * class, and waits until a known good's text appears on screen. One test removes the images from a
 * seeded tutorial in the server's store before the feed loads. It then scrolls the feed list until
 * that tutorial's row is laid out and checks that the row's cover view is not shown.
 */
package com.evvarel.beauty.ui.discover;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;

import com.evvarel.beauty.ui.AppStart;
import com.evvarel.beauty.ui.ScreenTexts;
import com.evvarel.beauty.ui.UiWaits;
import com.evvarel.beauty.ui.follow.FollowFeedActivity;
import com.evvarel.beauty.ui.main.MainActivity;
import com.evvarel.meiya.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/**
 * The discover tab shows the goods page; the follow feed shows what the followed users posted.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
    /**
     * Started once for every test in the class; tests that need a user call signIn themselves.
     */
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Before
    public void start() throws Exception {
        AppStart.sdks();
    }

    @Test
    public void discoverTabShowsTheGoods() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tbCommunity).performClick();
        UiWaits.until(() -> ScreenTexts.shows(main, "这支口红颜色很正"));
    }

    @Test
    public void followFeedShowsTheFollowedUsersItems() throws Exception {
        AppStart.signIn();
        final Activity activity = Robolectric.buildActivity(FollowFeedActivity.class).setup().visible().get();
        UiWaits.until(() -> ScreenTexts.shows(activity, "这支口红颜色很正"));
    }

    // A followed user's tutorial without a cover picture shows no cover in its row.
    @Test
    public void aTutorialWithoutACoverShowsNone() throws Exception {
        AppStart.signIn();
        // Changed before the activity is built, so the feed's first load already receives the
        // first video of tutorials entry 2 without its images.
        ApiServer.store().get("tutorials", 2).getAsJsonArray("videos").get(0).getAsJsonObject().remove("images");
        final Activity activity = Robolectric.buildActivity(FollowFeedActivity.class).setup().visible().get();
        final RecyclerView list = ((MyPtrWithRecyclerView) activity.findViewById(R.id.myRecyclerView_follow_feed)).getRecyclerView();
        // A one-element array lets the lambda hand the found row out, because a lambda can only
        // capture effectively final locals.
        final View[] row = new View[1];
        UiWaits.until(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (ScreenTexts.contains(ScreenTexts.of(list.getChildAt(i)), "自然眉形")) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            // Rows not yet scrolled into view are not children of the list, so each miss scrolls
            // 50 pixels down and the wait polls again.
            list.scrollBy(0, 50);
            return false;
        });
        assertFalse(row[0].findViewById(R.id.iv_itemFeedFollow_tutorialCover).isShown());
    }
}
