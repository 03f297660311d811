package com.evvarel.beauty.ui.channel;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.evvarel.beauty.ui.UiWaits;
import com.evvarel.beauty.ui.AppStart;
import com.evvarel.beauty.ui.ScreenTexts;
import com.evvarel.beauty.ui.channel.detail.ChannelDetailActivity;
import com.evvarel.beauty.ui.channel.list.ChannelListActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/**
 * The channel screens load their data from the API replacement and show it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelScreensTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Before
    public void start() throws Exception {
        AppStart.sdks();
    }

    @Test
    public void channelListShowsEveryChannel() throws Exception {
        final Activity activity = Robolectric.buildActivity(ChannelListActivity.class).setup().visible().get();
        UiWaits.until(() -> ScreenTexts.shows(activity, "日常妆容") && ScreenTexts.shows(activity, "眼妆进阶"));
    }

    // A screen taller than Robolectric's default 470dp lets the list lay out the introduction and the footer.
    @Test
    @Config(qualifiers = "h1280dp")
    public void channelDetailShowsTheChannel() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelDetailActivity.class)
                .putExtra(ChannelDetailActivity.EXTRA_CHANNEL_ID, 1L);
        final Activity activity = Robolectric.buildActivity(ChannelDetailActivity.class, intent).setup().visible().get();
        // the rest of the screen follows: the channel's introduction and its closing words
        UiWaits.until(() -> ScreenTexts.shows(activity, "日常妆容") && ScreenTexts.shows(activity, "从护肤到底妆")
                && ScreenTexts.shows(activity, "美是一种习惯"));
    }

    @Test
    public void purchasedChannelsShowTheSignedInUsersChannels() throws Exception {
        AppStart.signIn();
        final Activity activity = Robolectric.buildActivity(
                com.evvarel.beauty.ui.channel.purchased.PurchasedChannelActivity.class).setup().visible().get();
        UiWaits.until(() -> ScreenTexts.shows(activity, "日常妆容"));
    }
}
