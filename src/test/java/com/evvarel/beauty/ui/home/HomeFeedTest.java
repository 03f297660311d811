package com.evvarel.beauty.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.evvarel.beauty.ui.AppStart;
import com.evvarel.beauty.ui.ScreenTexts;
import com.evvarel.beauty.ui.UiWaits;
import com.evvarel.beauty.ui.main.MainActivity;
import com.evvarel.meiya.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/**
 * The home tab loads the recommended feed from the API replacement; tapping an item opens its
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Before
    public void start() throws Exception {
        AppStart.sdks();
    }

    private static View findText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // The tutorial is the feed's fifth item (after the header with its video banner): a screen taller
    // than Robolectric's default 470dp lets the list lay it out without scrolling.
    @Test
    @Config(qualifiers = "h1600dp")
    public void showsTheRecommendedFeedAndOpensAnItem() throws Exception {
        Intent opened = tapFeedItem("五分钟通勤妆");
        assertEquals(com.evvarel.beauty.ui.tutorial.TutorialActivity.class.getName(), opened.getComponent().getClassName());
    }

    // A paid tutorial not bought yet opens its channel, where it is sold.
    @Test
    @Config(qualifiers = "h1280dp")
    public void aPaidTutorialOpensItsChannel() throws Exception {
        Intent opened = tapFeedItem("大地色眼影");
        assertEquals(com.evvarel.beauty.ui.channel.detail.ChannelDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2L, opened.getLongExtra(com.evvarel.beauty.ui.channel.detail.ChannelDetailActivity.EXTRA_CHANNEL_ID, 0));
    }

    // Under the video banner and the link: the feature's picture across its row and its title, with no channel
    // block (nor its "open all") before the user's channels come.
    @Test
    @Config(qualifiers = "h1600dp")
    public void theFeaturesPictureAndTitleTakeTheirRoom() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        UiWaits.until(() -> ScreenTexts.shows(main, "夏季底妆专题"));
        View cover = main.findViewById(R.id.iv_itemFeed_featureCover);
        View list = main.findViewById(R.id.myRecyclerView_home);
        assertTrue(cover.isShown() && cover.getHeight() > 0 && cover.getWidth() > list.getWidth() / 2);
        assertTrue(main.findViewById(R.id.tv_itemFeed_featureTitle).getHeight() > 0);
        assertFalse(main.findViewById(R.id.tv_home_openAll).isShown());
    }

    // The link's row is its picture: sized by the picture's own width and height, and loading it.
    @Test
    public void theLinksPictureFillsItsRow() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        UiWaits.until(() -> main.findViewById(R.id.iv_itemFeed_linkCover) != null
                && main.findViewById(R.id.iv_itemFeed_linkCover).getHeight() > 0);
        com.facebook.drawee.view.SimpleDraweeView cover = (com.facebook.drawee.view.SimpleDraweeView) main.findViewById(R.id.iv_itemFeed_linkCover);
        assertTrue(cover.isShown() && cover.getController() != null);
        assertEquals(cover.getWidth() * 300 / 750, cover.getHeight(), 2);
    }

    private static Intent tapFeedItem(final String title) throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        UiWaits.until(() -> ScreenTexts.shows(main, title));

        View item = findText(main.getWindow().getDecorView(), title);
        while (item.getParent() instanceof View && !(((View) item.getParent()) instanceof android.support.v7.widget.RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        UiWaits.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }
}
