/*
 * Opens other users' profile screens under Robolectric against a local ApiServer and checks follow
 * behaviour and layout. openProfile gets the intent UserInfoFragment.startAsActivity sends from a
 * throwaway Activity. It builds and shows whatever host class that intent names, then waits for
 * the UserInfoFragment's view. The host's controller is kept in the static profileScreen so
 * closeProfile can tear it down after each test, and forgetLoadedLists runs before each test.
 * Several tests add goods, feeds or tutorials for user 2 to the shared store. Only the tutorial
 * test removes its rows, in a finally block; the follow and the extra good made by other tests
 * stay for later tests.
 */
package com.evvarel.meiya.ui.main.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ListView;

import com.evvarel.meiya.MeiyaTestSupport;
import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.cmpts.settings.SettingsComponent;
import com.evvarel.meiya.ui.post.PostTestSupport;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import apiserver.ApiServer;

/** Another user's profile (as a talent's row opens it) shows that user, its follow button follows them, and their published goods show three to a row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class OtherUserProfileTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /**
     * Controller of the profile screen openProfile built last. It is static so closeProfile can
     * reach it, and it is null between tests.
     */
    private static ActivityController<? extends FragmentActivity> profileScreen;

    @After
    public void closeProfile() {
        if (profileScreen != null) {
            profileScreen.pause().stop().destroy(); // off the EventBus
            // Cleared so that a test which opens no profile does not tear down the previous screen
            // again.
            profileScreen = null;
        }
    }

    /** A profile list an earlier test left loading (its answer dropped when that test ended) would refuse to refresh. */
    @Before
    public void forgetLoadedLists() throws Exception {
        MeiyaTestSupport.forgetLoadedLists();
    }

    @Test
    public void theFollowButtonOfAnotherUsersProfileFollowsThem() throws Exception {
        PostTestSupport.signIn();

        // Held in an AtomicReference so the await lambda can read it.
        final AtomicReference<UserInfoFragment> profile = new AtomicReference<>(openProfile(1));
        MeiyaTestSupport.await(() -> "美妆小助手".contentEquals(profile.get().tvPinkTitle.getText()));
        // User 3 must not follow user 1 yet, so the click is what creates the row.
        assertNull(ApiServer.store().first("follows", "fan_id", 3, "followable_type", "User", "followable_id", 1));

        // The click goes to the star image inside the follow button, not to the button itself.
        profile.get().getView().findViewById(R.id.fbFollow).findViewById(R.id.ivStar).performClick();

        MeiyaTestSupport.await(() -> ApiServer.store().first("follows", "fan_id", 3, "followable_type", "User", "followable_id", 1) != null);
        // Exactly one row: the click must not add a duplicate follow.
        assertEquals(1, ApiServer.store().where("follows", "fan_id", 3, "followable_type", "User", "followable_id", 1).size());
    }

    @Test
    public void aUsersPublishedGoodsShowThreeToARowOnScreen() throws Exception {
        PostTestSupport.signIn();
        // Lily (user 2) has published a good and a post; a second good makes a row of three
        JsonObject good = new JsonObject();
        good.addProperty("user_id", 2);
        good.addProperty("content", "第二支口红");
        // Reuses good 1's images so the new good has pictures to show.
        good.add("images", ApiServer.store().get("goods", 1).get("images"));
        good.addProperty("created_time", 1500030000);
        // insert returns the stored row, whose id the feed row below refers to.
        good = ApiServer.store().insert("goods", good);
        // A feed row of type Good pointing at the new good's id, made for the same user, with the
        // same title, images and time.
        JsonObject feed = new JsonObject();
        feed.addProperty("user_id", 2);
        feed.addProperty("feedable_type", "Good");
        feed.addProperty("feedable_id", good.get("id").getAsLong());
        feed.addProperty("title", "第二支口红");
        feed.add("images", good.get("images"));
        feed.addProperty("created_time", 1500030000);
        ApiServer.store().insert("feeds", feed);

        UserInfoFragment profile = openProfile(2);
        ListView list = profile.ptrList.getListView();
        MeiyaTestSupport.await(() -> {
            list.setSelection(list.getHeaderViewsCount()); // a person scrolls past the header's tutorials
            // ivRight is counted only once it is shown with a measured width, that is, once the
            // row is laid out on screen.
            View right = list.findViewById(R.id.ivRight);
            return right != null && right.isShown() && right.getWidth() > 0;
        });
        // the row's third picture lies within the screen, beside the other two
        View right = list.findViewById(R.id.ivRight);
        int[] at = new int[2];
        right.getLocationInWindow(at);
        // at[0] is the left edge in window coordinates. For example, a 100 px picture at x 620
        // fits a 720 px list, but one at x 650 would run past its edge.
        assertTrue(at[0] + right.getWidth() <= list.getWidth());
    }

    // Lily's three tutorials: two cards a row, the third on a second row inside the grid
    @Test
    public void aUsersPublishedTutorialsShowTwoToARow() throws Exception {
        // Adds a third tutorial for user 2, with status 1 and a feed row. At two cards per grid
        // row, child 2 must start below the first row and end within the grid's height.
        JsonObject tutorial = new JsonObject();
        tutorial.addProperty("user_id", 2);
        tutorial.addProperty("title", "第三个教程");
        tutorial.addProperty("status", 1);
        tutorial.add("images", ApiServer.store().get("tutorials", 1).get("images"));
        tutorial = ApiServer.store().insert("tutorials", tutorial);
        JsonObject feed = new JsonObject();
        feed.addProperty("user_id", 2);
        feed.addProperty("feedable_type", "Tutorial");
        feed.addProperty("feedable_id", tutorial.get("id").getAsLong());
        feed.addProperty("created_time", 1500040000);
        feed = ApiServer.store().insert("feeds", feed);
        // The finally block removes both inserted rows even if an assertion fails, so later tests
        // do not see this tutorial.
        try {
            UserInfoFragment profile = openProfile(2);
            ViewGroup grid = (ViewGroup) profile.getView().findViewById(R.id.gvPublished);
            MeiyaTestSupport.await(() -> grid.isShown() && grid.getChildCount() >= 3 && grid.getChildAt(2).getHeight() > 0);
            // Child 2's top at or below child 0's bottom means it wrapped to a second row. Its
            // bottom within getHeight means the grid grew to hold it.
            assertTrue(grid.getChildAt(2).getTop() >= grid.getChildAt(0).getBottom());
            assertTrue(grid.getChildAt(2).getBottom() <= grid.getHeight());
        } finally {
            ApiServer.store().remove("feeds", feed.get("id").getAsLong());
            ApiServer.store().remove("tutorials", tutorial.get("id").getAsLong());
        }
    }

    // back from the favorites tab to the published one, Lily's tutorials are still in the grid
    @Test
    public void theTutorialsStayAfterSwitchingBackToPublished() throws Exception {
        // Going to the favorites tab and back to published must reload the header's tutorials. The
        // test reads the presenter's private feeds field by reflection and waits for a different
        // object there after the two clicks. The section and the grid must still be showing.
        UserInfoFragment profile = openProfile(2);
        View section = profile.getView().findViewById(R.id.layoutTutorPublished);
        ViewGroup grid = (ViewGroup) profile.getView().findViewById(R.id.gvPublished);
        MeiyaTestSupport.await(() -> section.isShown() && grid.getChildCount() > 0);
        java.lang.reflect.Field feeds = com.evvarel.meiya.ui.main.user.header.BaseUserInfoHeaderPresenter.class.getDeclaredField("feeds");
        feeds.setAccessible(true);
        // Compared by identity, so a reload counts even if the new list has the same contents.
        final Object before = feeds.get(profile.mBaseUserInfoHeaderPresenter);

        profile.getView().findViewById(R.id.tvFavorite).performClick();
        profile.getView().findViewById(R.id.tvPublished).performClick();

        MeiyaTestSupport.await(() -> feeds.get(profile.mBaseUserInfoHeaderPresenter) != before);
        assertTrue(section.isShown());
        assertTrue(((android.widget.GridView) grid).getAdapter().getCount() > 0);
    }

    // Lily, a talent: her V is a mark on her avatar's corner, as in the lists, not a cover over most of it
    @Test
    public void aTalentsVIsAMarkOnTheAvatarsCorner() throws Exception {
        // The V may be at most a third of the avatar's width; for example, a 120 px avatar allows
        // a V of up to 40 px.
        View header = openProfile(2).getView();
        MeiyaTestSupport.await(() -> header.findViewById(R.id.ivUavTalent).isShown() && header.findViewById(R.id.ivUavTalent).getWidth() > 0);
        View avatar = header.findViewById(R.id.uavAvatar), v = header.findViewById(R.id.ivUavTalent);
        assertTrue(v.getWidth() * 3 <= avatar.getWidth());
    }

    // an idol's V (as the avatar shows it) is the blue badge, not a talent's plain one
    @Test
    public void anIdolsVIsTheBlueBadge() throws Exception {
        // A bare ImageView is enough here; showIdolV must set the blue drawable resource on it.
        ImageView v = new ImageView(RuntimeEnvironment.getApplication());
        SettingsComponent.getInstance(RuntimeEnvironment.getApplication()).showIdolV(v);
        assertEquals(R.drawable.ic_talent_v_blue, shadowOf(v.getDrawable()).getCreatedFromResId());
    }

    // the header's counts each carry their word: follows, fans, likes
    @Test
    public void theProfileCountsCarryTheirWords() throws Exception {
        UserInfoFragment profile = openProfile(2);
        View header = profile.getView();
        // Waits until the fans count has text, so the header is filled before its labels are read.
        MeiyaTestSupport.await(() -> header.findViewById(R.id.tvFansCount) != null
                && ((TextView) header.findViewById(R.id.tvFansCount)).length() > 0);
        // Each count's parent cell is joined into one string, so the label may be any sibling of
        // the number.
        assertTrue(texts(header.findViewById(R.id.tvFollowCount).getParent()).contains("关注"));
        assertTrue(texts(header.findViewById(R.id.tvFansCount).getParent()).contains("粉丝"));
        assertTrue(texts(header.findViewById(R.id.tvLikedCount).getParent()).contains("获赞"));
    }

    /**
     * Joins the text of every child of cell, with a space after each. Each child must be a
     * TextView or the cast throws.
     */
    private static String texts(ViewParent cell) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) cell).getChildCount(); i++) {
            out.append(((TextView) ((ViewGroup) cell).getChildAt(i)).getText()).append(' ');
        }
        return out.toString();
    }

    private static UserInfoFragment openProfile(int userId) throws Exception {
        // A plain, set-up Activity to start from; its shadow records the intent startAsActivity
        // sends instead of launching it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfoFragment.startAsActivity(from, userId);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        @SuppressWarnings("unchecked")
        Class<? extends FragmentActivity> host = (Class<? extends FragmentActivity>) Class.forName(intent.getComponent().getClassName());
        // visible() attaches the window so views are laid out and isShown, sizes and positions can
        // be checked.
        profileScreen = Robolectric.buildActivity(host, intent).setup().visible();
        final FragmentActivity activity = profileScreen.get();
        final AtomicReference<UserInfoFragment> profile = new AtomicReference<>();
        // Waits for the fragment's view, since every caller reads views off it right away.
        MeiyaTestSupport.await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof UserInfoFragment && f.getView() != null) {
                    profile.set((UserInfoFragment) f);
                }
            }
            return profile.get() != null;
        });
        return profile.get();
    }
}
