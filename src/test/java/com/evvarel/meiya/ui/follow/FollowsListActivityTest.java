/*
 * Opens 小美's fans and stars lists against a server started once with an added follow from user 1
 * to user 3, and stopped after the class. Each list is started through a static starter that fires
 * an intent from the application. The open helper catches that intent, builds the activity and
 * waits for rows past the header. Rows are read through the adapter's getView rather than from
 * laid-out children, so no layout is needed. A click on a row's follow control goes to the server,
 * and the tests poll the follows table for the row to appear or vanish. The store is shared across
 * tests, so a follow made in one test stays for the others.
 */
package com.evvarel.meiya.ui.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvarel.meiya.MeiyaTestSupport;
import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.ui.post.PostTestSupport;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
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

/** 小美 (user 3) opens her fans and her stars: a fan is followed back from its row; a star unfollowed from its row leaves her own stars list; an empty list says so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class FollowsListActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
        // 美妆小助手 (user 1) follows 小美; 小美 doesn't follow back yet
        JsonObject f = new JsonObject();
        f.addProperty("fan_id", 1);
        f.addProperty("followable_type", "User");
        f.addProperty("followable_id", 3);
        f.addProperty("created_time", 1500020000);
        ApiServer.store().insert("follows", f);
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /**
     * Runs the starter, then takes the intent it fired from the application's shadow; the
     * assertion fails early if the starter started nothing.
     */
    private static ListView open(Runnable start) throws Exception {
        start.run();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        FollowsListActivity activity = Robolectric.buildActivity(FollowsListActivity.class, intent).setup().get();
        final ListView list = activity.lvList.getListView();
        // The list's adapter counts header views in getCount, so comparing with the header count
        // waits until items past the headers have loaded.
        MeiyaTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        return list;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.follows_user_name)).getText().toString();
    }

    @Test
    public void theFansListShowsAFanWhoIsFollowedBackFromItsRow() throws Exception {
        PostTestSupport.signIn();
        ListView list = open(() -> FollowsListActivity.startFansList(3));
        // Position getHeaderViewsCount is the first row after the headers; passing null as the
        // convertView inflates a fresh row.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("美妆小助手", name(row));
        // Confirms the start state: user 3 doesn't follow user 1 yet, so a row that appears later
        // comes from the click.
        assertNull(ApiServer.store().first("follows", "fan_id", 3, "followable_type", "User", "followable_id", 1));

        // The click target is the llContent inside the row's follows_status control, not the row
        // itself.
        row.findViewById(R.id.follows_status).findViewById(R.id.llContent).performClick();

        MeiyaTestSupport.await(() -> ApiServer.store().first("follows", "fan_id", 3, "followable_type", "User", "followable_id", 1) != null);
    }

    // Nobody follows 美妆小助手 (user 1): her fans list says so.
    @Test
    public void anEmptyFansListSaysSo() throws Exception {
        // No sign-in here: only the fans list's empty state is checked.
        FollowsListActivity.startFansList(1);
        final FollowsListActivity activity = Robolectric.buildActivity(FollowsListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        // The empty view may not be inflated until loading ends, so it is checked for null before
        // isShown.
        MeiyaTestSupport.await(() -> activity.findViewById(R.id.load_null_title) != null
                && activity.findViewById(R.id.load_null_title).isShown());
        assertEquals("TA还没有粉丝", ((TextView) activity.findViewById(R.id.load_null_title)).getText().toString());
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // The bounds skip both headers and footers, so only data rows' names are collected; with 2
        // headers, 3 rows and 1 footer, i runs from 2 to 4.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            names.add(name(list.getAdapter().getView(i, null, list)));
        }
        return names;
    }

    @Test
    public void theOwnStarsListDropsAUserUnfollowedFromItsRow() throws Exception {
        PostTestSupport.signIn();
        final ListView list = open(() -> FollowsListActivity.startStarList(3));
        // The index counts from the first data row; the store check below looks for user 3's
        // follow of user 2 as the one this row removes.
        int lily = names(list).indexOf("Lily");
        assertTrue(names(list).toString(), lily >= 0);

        // Adding the header count back turns the data index into the adapter's position.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + lily, null, list);
        row.findViewById(R.id.follows_status).findViewById(R.id.llContent).performClick();

        MeiyaTestSupport.await(() -> ApiServer.store().first("follows", "fan_id", 3, "followable_type", "User", "followable_id", 2) == null);
        // names re-reads the adapter on each poll, so this waits until the list itself has dropped
        // the row, not just the server.
        MeiyaTestSupport.await(() -> !names(list).contains("Lily"));
    }
}
