/*
 * Opens the follows list screen against the local ApiServer, using intents that carry a user id
 * and a mode, then polls until rows or a row's text appear. The fans test compares the adapter's
 * fan ids with the store's follows rows for that user. The other tests search the window's view
 * tree for a name, or watch a row's followed flag after an EventBus post. Each polling round idles
 * the main looper and sleeps 10 ms, so work finishing on other threads can deliver its results.
 */
package cn.talrolor.meiya.user.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.common.m.Follow;

import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.cmpts.event.FollowEvent;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** Follows job: a user's fans list shows the server's fans of that user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class FollowsListActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    private static FollowsListActivity fansOf(int userId) throws Exception {
        return listOf(userId, 0);
    }

    /** mode 0: the user's fans, 1: whom the user follows. */
    private static FollowsListActivity listOf(int userId, int mode) throws Exception {
        // The user id and the mode travel as the FOLLOW_ID and FOLLOW_MODE extras.
        Intent intent = new Intent(APP.getInstance(), FollowsListActivity.class)
                .putExtra("FOLLOW_ID", userId).putExtra("FOLLOW_MODE", mode);
        FollowsListActivity activity = Robolectric.buildActivity(FollowsListActivity.class, intent).setup().get();
        // Polls up to 500 rounds of about 10 ms (about 5 s) and stops as soon as followList has a
        // row; if it is still empty, the activity is returned anyway and the caller's checks
        // decide.
        for (int i = 0; i < 500 && activity.followList.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return activity;
    }

    @Test
    public void theFansListShowsTheServersFans() throws Exception {
        FollowsListActivity activity = fansOf(2);

        List<Long> fans = new ArrayList<>();
        // The expected fans come straight from the store: follows rows with followable_type User
        // and followable_id 2, in the order the store returns them.
        for (JsonObject f : ApiServer.store().where("follows", "followable_type", "User", "followable_id", 2)) {
            fans.add(f.get("fan_id").getAsLong());
        }
        List<Long> shown = new ArrayList<>();
        // assertEquals on lists also compares order, so the screen must list the fans in the
        // store's order.
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            shown.add((long) activity.adapter.getItem(i).fanId);
        }
        // Rules out a pass where both lists are empty.
        assertFalse(fans.isEmpty());
        assertEquals(fans, shown);
    }

    @Test
    public void theFollowsListShowsTheFollowedUsers() throws Exception {
        FollowsListActivity activity = listOf(3, 1); // user 3 follows Lily in the seed
        View screen = activity.getWindow().getDecorView();
        // Polls up to 300 rounds (about 3 s) until some TextView in the decor view reads exactly
        // Lily.
        for (int i = 0; i < 300 && !find(screen, "Lily"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(find(screen, "Lily"));
    }

    /** The new-fans list (the notifications' header row) shows a new fan's row with its name. */
    @Test
    public void theNewFansListShowsTheNewFan() throws Exception {
        // Writes a follow of user 3 by user 2 directly into the store before the list opens, so
        // the screen's fetch can see it.
        JsonObject follow = new JsonObject();
        follow.addProperty("fan_id", 2);
        follow.addProperty("followable_type", "User");
        follow.addProperty("followable_id", 3);
        ApiServer.store().insert("follows", follow);
        // The shadow application records the intent that startNewFansList started, and Robolectric
        // builds the activity from that intent.
        FollowsListActivity.startNewFansList(3);
        ActivityController<FollowsListActivity> list = Robolectric.buildActivity(FollowsListActivity.class,
                shadowOf(APP.getInstance()).getNextStartedActivity()).setup().visible();
        View screen = list.get().getWindow().getDecorView();
        for (int i = 0; i < 500 && !find(screen, "Lily"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(find(screen, "Lily"));
        list.pause().stop().destroy();
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given string
     * exactly; contentEquals compares the CharSequence, so styled text can match too.
     */
    private static boolean find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (find(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Following a listed fan elsewhere marks that fan's row as followed. */
    @Test
    public void aFollowOfAListedFanMarksItsRow() throws Exception {
        FollowsListActivity activity = fansOf(2);
        // The first fan must start out unfollowed, so that the event below is what flips it.
        Follow row = activity.followList.get(0);
        assertFalse(row.fan.isFollowed());

        // The event carries the row's fan id and true; the loop below waits up to about 3 s for
        // the row's fan to read as followed.
        EventBus.getDefault().post(new FollowEvent(row.fanId, true));
        for (int i = 0; i < 300 && !row.fan.isFollowed(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(row.fan.isFollowed());
    }
}
