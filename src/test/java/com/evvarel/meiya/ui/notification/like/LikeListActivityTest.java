/*
 * Checks the like list of user 2 under Robolectric against a local API server started once for the
 * class. The static start call takes only the user id and launches through the application, so the
 * intent is read from the application's shadow. The screen built from that intent is polled until
 * its adapter has rows. The first data row is then checked for its name and clicked, and that
 * click must start another activity.
 */
package com.evvarel.meiya.ui.notification.like;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvarel.meiya.MeiyaTestSupport;
import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** The like list of Lily (user 2) shows 小美, who liked her good, and tapping the row opens 小美's profile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class LikeListActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void theLikeListShowsWhoLikedTheUsersGoods() throws Exception {
        LikeListActivity.start(2);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        final LikeListActivity activity = Robolectric.buildActivity(LikeListActivity.class, intent).setup().get();
        final ListView list = activity.lvList.getListView();
        MeiyaTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        // The first data row sits right after the headers, so its adapter position equals the
        // header count, e.g. position 1 with one header.
        int position = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(position, null, list);
        assertEquals("小美", ((TextView) row.findViewById(R.id.tvName)).getText().toString());

        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        // The profile is started by the screen itself, so the screen's shadow holds the intent,
        // not the application's.
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertNotNull(profile);
    }
}
