/*
 * Opens the channel list for tutorial 3 and waits until the list shows the title of the channel
 * that tutorial belongs to. The expected title is read from the server's store, first the
 * tutorial's channel_id and then that channel's row.
 */
package com.evvarel.beauty.ui.me;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.beauty.Waits;
import com.evvarel.beauty.ui.Person;
import com.evvarel.beauty.ui.me.channel.ChannelListActivity;
import com.evvarel.meiya.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/**
 * A tutorial's channel list shows the channel the server files the tutorial under.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelListTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }


    @Test
    public void showsTheTutorialsChannel() throws Exception {
        Person.signedIn();
        // Reads the tutorial's channel from the store instead of hard-coding it, so the expected
        // title follows the seeded data.
        long channelId = ApiServer.store().first("tutorials", "id", 3).get("channel_id").getAsLong();
        final String title = ApiServer.store().first("channels", "id", channelId).get("title").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelListActivity.class);
        // Passed as a long, and the same id 3 is used for the store lookup above.
        intent.putExtra(ChannelListActivity.EXTRA_TUTORIAL_ID, 3L);
        ChannelListActivity screen = Robolectric.buildActivity(ChannelListActivity.class, intent).setup().visible().get();
        // The pull-to-refresh wrapper holds the real RecyclerView, and Person.sees searches that
        // inner list.
        final RecyclerView list = ((MyPtrWithRecyclerView) screen.findViewById(R.id.myRecyclerView_purchased_channel)).getRecyclerView();
        // Polls because the list fills only after the server answers.
        Waits.until(() -> Person.sees(list, title));
    }
}
