/*
 * Opens each channel screen in Robolectric against the API replacement and waits with UiWaits
 * until seeded channel texts appear. AppStart.sdks runs before every test. One test inserts copies
 * of a channel and removes them in a finally block so the other tests see the seeded list again.
 * Another raises the screen height through a Config qualifier so the detail list lays out more of
 * its rows.
 */
package com.evvarel.beauty.ui.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.beauty.ui.UiWaits;
import com.evvarel.beauty.ui.AppStart;
import com.evvarel.beauty.ui.ScreenTexts;
import com.evvarel.beauty.ui.channel.detail.ChannelDetailActivity;
import com.evvarel.beauty.ui.channel.list.ChannelListActivity;
import com.evvarel.meiya.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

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
        // A paid order for channel 2 by user 2 gives that channel one member, which the join-count
        // text and the avatar row below expect.
        JsonObject order = new JsonObject(); // Lily bought the eye channel
        order.addProperty("user_id", 2);
        order.addProperty("orderable_type", "Channel");
        order.addProperty("orderable_id", 2);
        order.addProperty("paid", 1);
        ApiServer.store().insert("orders", order);
        final Activity activity = Robolectric.buildActivity(ChannelListActivity.class).setup().visible().get();
        UiWaits.until(() -> ScreenTexts.shows(activity, "日常妆容") && ScreenTexts.shows(activity, "眼妆进阶"));
        // on screen: how many joined it, and their avatars
        UiWaits.until(() -> ScreenTexts.shows(activity, activity.getString(R.string.channel_join_count, "1")));
        // findViewById returns the first matching item; isShown also requires every ancestor to be
        // visible.
        assertTrue(activity.findViewById(R.id.fl_channelItem_avatarCount).isShown());
    }

    // Scrolled a bar's height past the header, the list's bar is opaque white.
    @Test
    public void channelListsBarTurnsWhiteAsTheListScrolls() throws Exception {
        List<Long> added = new ArrayList<>();
        for (int i = 0; i < 6; i++) { // channels enough to fill more than a screen
            // A JSON round trip makes an independent copy of channel 1, and removing id lets the
            // store assign a new one, read back from the returned row.
            JsonObject channel = new JsonParser().parse(ApiServer.store().first("channels", "id", 1).toString()).getAsJsonObject();
            channel.remove("id");
            added.add(ApiServer.store().insert("channels", channel).get("id").getAsLong());
        }
        try {
            final Activity activity = Robolectric.buildActivity(ChannelListActivity.class).setup().visible().get();
            UiWaits.until(() -> ScreenTexts.shows(activity, "日常妆容"));
            RecyclerView list = ((MyPtrWithRecyclerView) activity.findViewById(R.id.myRecyclerView_channel_list)).getRecyclerView();
            View bar = activity.findViewById(R.id.myToolBar_channel_list);
            // Scrolls in 10 px steps until item 0 (the header) is no longer the first visible item
            // or the list cannot scroll further down. One more bar height then puts the scroll a
            // bar's height past the header.
            while (list.canScrollVertically(1) && ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
                list.scrollBy(0, 10);
            }
            list.scrollBy(0, bar.getHeight());
            // The bar's background is cast to ColorDrawable, and alpha 255 means fully opaque.
            assertEquals(255, Color.alpha(((ColorDrawable) bar.getBackground()).getColor()));
        } finally {
            for (long id : added) {
                // Removing the copies even when an assertion fails returns the shared store to its
                // seeded channels for the other tests.
                ApiServer.store().remove("channels", id);
            }
        }
    }

    // A screen taller than Robolectric's default 470dp lets the list lay out the introduction and the footer.
    @Test
    @Config(qualifiers = "h1280dp")
    public void channelDetailShowsTheChannel() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelDetailActivity.class)
                .putExtra(ChannelDetailActivity.EXTRA_CHANNEL_ID, 1L);
        // Built without extras other than the channel id 1, so the seeded channel 1 texts are what
        // the waits look for.
        final Activity activity = Robolectric.buildActivity(ChannelDetailActivity.class, intent).setup().visible().get();
        // the rest of the screen follows: the channel's introduction and its closing words
        UiWaits.until(() -> ScreenTexts.shows(activity, "日常妆容") && ScreenTexts.shows(activity, "从护肤到底妆")
                && ScreenTexts.shows(activity, "美是一种习惯"));
    }

    @Test
    public void purchasedChannelsShowTheSignedInUsersChannels() throws Exception {
        // Signs a user in first so the purchased list has an owner; seeded channel 1 is expected
        // among that user's channels.
        AppStart.signIn();
        final Activity activity = Robolectric.buildActivity(
                com.evvarel.beauty.ui.channel.purchased.PurchasedChannelActivity.class).setup().visible().get();
        UiWaits.until(() -> ScreenTexts.shows(activity, "日常妆容"));
    }
}
