/*
 * Checks the talent list screen against the local API server. The list must hold exactly the
 * store's type 3 users, in store order, and fill the space from the divider below the title to the
 * bottom. When a new talent and an empty banner answer arrive in one pass, the talent must get its
 * own row rather than the banner header. The loaded helper waits for the loading view to go. The
 * last test adds a talent and removes it again, so the other tests see only the seeded one.
 */
package cn.talrolor.meiya.main.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.talrolor.meiya.common.m.Talent;

import com.evvarel.meiya.SampleApplication;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import apiserver.ApiServer;

/** Main job: the talent list shows the server's talents. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class TalentListActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void theListShowsTheServersTalents() throws Exception {
        TalentListActivity activity = Robolectric.buildActivity(TalentListActivity.class).setup().get();
        // Polls the activity's talent collection directly until it is non-empty, or about five
        // seconds pass.
        for (int i = 0; i < 500 && activity.mTalents.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        List<Long> shown = new ArrayList<>();
        for (Talent t : activity.mTalents) shown.add(t.id);
        List<Long> talents = new ArrayList<>();
        for (JsonObject u : ApiServer.store().where("users", "type", 3)) talents.add(u.get("id").getAsLong());
        // Rules out a pass in which both lists are empty.
        assertFalse(talents.isEmpty());
        assertEquals(talents, shown);
    }

    /**
     * Waits up to about five seconds for the loading view to be hidden, then returns the activity.
     */
    private static TalentListActivity loaded() throws Exception {
        TalentListActivity activity = Robolectric.buildActivity(TalentListActivity.class).setup().get();
        for (int i = 0; i < 500 && activity.llLoading.getVisibility() != View.GONE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return activity;
    }

    /** The list fills the screen from the title down, its banner in the list's header: no band without banners. */
    @Test
    public void theListFillsTheScreenBelowTheTitle() throws Exception {
        TalentListActivity activity = loaded();
        View list = activity.lvTalents;
        View banner = activity.findViewById(in.syvatia.widget.R.id.fragment_container);
        // The list's bottom equals its parent's height, so the list reaches the bottom of its
        // parent.
        assertEquals(((View) list.getParent()).getHeight(), list.getBottom());
        assertTrue(banner.getHeight() > 0);
        // The list starts exactly at the bottom of the divider below the action bar.
        assertEquals(activity.findViewById(in.syvatia.widget.R.id.v_divideLineBelowActionBar).getBottom(), list.getTop());
    }

    /** No banners and a new talent answered in one frame (a pull asks for both): the talent gets a row of its own, not the banner header. */
    @Test
    public void aNewTalentAnsweredWithNoBannersGetsARowOfItsOwn() throws Exception {
        TalentListActivity activity = loaded();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs everything already queued, so the loop below detects only the new answer.
        main.idle();
        JsonObject talent = new JsonObject();
        talent.addProperty("username", "Mia");
        talent.addProperty("type", 3);
        ApiServer.store().insert("users", talent);
        try {
            activity.mTalents.refreshFromServer();
            // Waits up to 60 s, in 10 ms steps, until the main looper has work queued, because the
            // talents' answer is posted there rather than run at once.
            for (int i = 0; i < 6000 && main.isIdle(); i++) Thread.sleep(10); // the talents' answer waits on the main looper
            // Posting after the talents' answer puts both on the main looper, so one idle pass
            // runs them together, as two answers arriving before a frame would.
            new Handler(Looper.getMainLooper()).post(activity::hideBannerHeader); // the banners' answer, before the next frame
            ListView list = activity.lvTalents.getListView();
            // Advances the looper clock by 100 ms per round, so pending frames and delayed posts
            // run, until at least three children are laid out.
            for (int i = 0; i < 500 && list.getChildCount() < 3; i++) {
                main.idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
            // The new talent is expected at child index 1, in a row of its own rather than inside
            // the banner header.
            assertEquals("Mia", ((TextView) list.getChildAt(1).findViewById(in.syvatia.widget.R.id.tvName)).getText().toString());
        } finally { // the other tests see the seeded talent alone
            // The store outlives each test, so the extra talent is removed and the list refreshed
            // until it holds a single talent again.
            ApiServer.store().remove("users", talent.get("id").getAsLong());
            activity.mTalents.refreshFromServer();
            for (int i = 0; i < 500 && activity.mTalents.size() > 1; i++) {
                main.idle();
                Thread.sleep(10);
            }
        }
    }
}
