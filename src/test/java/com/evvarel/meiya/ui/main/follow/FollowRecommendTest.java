/*
 * Drives the main screen's follow tab under Robolectric against a local ApiServer, which starts
 * once for the class. Each test first signs in and opens the tabs through the MainTabs rule. It
 * then finds the recommend fragment with openFollowTab and acts on that fragment's views or
 * adapter. The test polls the server store until the expected follow rows appear or it is clear
 * they were not added. All tests share one store, so follows or removed goods left by one test are
 * seen by the tests after it; the second test deletes user 3's follows of user 1 for that reason.
 */
package com.evvarel.meiya.ui.main.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evvarel.meiya.MeiyaTestSupport;
import com.evvarel.meiya.R;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.ui.base.SingleFragmentActivity;
import com.evvarel.meiya.ui.main.tabs.MainTabActivity;
import com.evvarel.meiya.ui.post.PostTestSupport;
import com.evvarel.meiya.ui.main.user.UserInfoFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.ApiServer;

/** The follow tab of the main screen: the recommended users come checked, and the start button follows them all. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class FollowRecommendTest {
    /**
     * Starts the shared API server before any test of the class; the tests read and edit its store
     * directly.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /**
     * Rule whose open() returns the MainTabActivity each test drives; every test signs in before
     * calling it.
     */
    @Rule
    public final MeiyaTestSupport.MainTabs tabs = new MeiyaTestSupport.MainTabs();

    /**
     * Clicks the tbMessages tab button, then polls until a FollowFragment's child manager holds a
     * FollowRecommendFragment that has a view, and returns that fragment. The child list can be
     * null before the FollowFragment has children, hence the null check. Requiring getView() keeps
     * the tests from reading views before they exist. If more than one match exists, the last one
     * found is returned.
     */
    static FollowRecommendFragment openFollowTab(MainTabActivity activity) throws Exception {
        activity.findViewById(R.id.tbMessages).performClick();
        final AtomicReference<FollowRecommendFragment> found = new AtomicReference<>();
        MeiyaTestSupport.await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof FollowFragment && f.getChildFragmentManager().getFragments() != null) {
                    for (Fragment c : f.getChildFragmentManager().getFragments()) {
                        if (c instanceof FollowRecommendFragment && c.getView() != null) {
                            found.set((FollowRecommendFragment) c);
                        }
                    }
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    /**
     * Every recommended user starts checked, and the start button must create a follow from user 3
     * (the signed-in user) to each listed id, but none to user 3 itself.
     */
    @Test
    public void theCheckedRecommendedUsersAreFollowed() throws Exception {
        PostTestSupport.signIn();
        MainTabActivity activity = tabs.open();
        final FollowRecommendFragment fragment = openFollowTab(activity);
        // This first wait only needs some rows; they may still be the cached ones shown before the
        // server answers.
        MeiyaTestSupport.await(() -> fragment.mRecommendUserAdapter.getCount() > 0);
        // on screen: the list of recommended users fills the tab above the start button
        final MyListView list = (MyListView) fragment.getView().findViewById(R.id.lvList);
        // the server's answer in: the rows shown from the cache first may be other users
        MeiyaTestSupport.await(() -> list.isIdle() && list.getHeight() > 200 && list.getListView().getChildCount() > 0);
        // With the server's list settled, a checked count equal to the row count shows that each
        // recommended user is pre-checked.
        int shown = fragment.mRecommendUserAdapter.getCount();
        assertEquals(shown, fragment.mRecommendUserAdapter.getCheckedCount());

        // The ids are taken from the rows as shown, so the later poll checks exactly the users the
        // button was pressed for.
        final List<Integer> ids = new ArrayList<>();
        for (User u : fragment.mRecommendUserAdapter.getItems()) {
            ids.add(u.id);
        }
        // User 1 must be listed and not yet followed, so a follow row appearing later can only
        // come from the click.
        assertTrue(ids.contains(1));
        assertNull(ApiServer.store().first("follows", "fan_id", 3, "followable_type", "User", "followable_id", 1));

        fragment.btnStartFollow.performClick();

        // The follows reach the store only after the click is handled, so the test polls until
        // each listed id has a row from fan 3 rather than checking once.
        MeiyaTestSupport.await(() -> {
            for (int id : ids) {
                if (ApiServer.store().first("follows", "fan_id", 3, "followable_type", "User", "followable_id", id) == null) {
                    return false;
                }
            }
            return true;
        });
        // Even after the whole list is followed, no follow row may point at the signed-in user's
        // own id.
        assertNull(ApiServer.store().first("follows", "fan_id", 3, "followable_type", "User", "followable_id", 3));
    }

    /**
     * The avatar and the rest of the row act differently. Tapping the name toggles the row's check
     * box and starts nothing. Tapping the avatar starts the user page, which the test then builds
     * from the captured intent and checks for the row's name.
     */
    @Test
    public void aRecommendedUsersAvatarOpensTheirPageAndTheRestOfTheRowTogglesTheirCheck() throws Exception {
        // user 1 not followed yet (an earlier test may have followed every recommended user)
        for (com.google.gson.JsonObject follow : ApiServer.store().where("follows", "fan_id", 3, "followable_id", 1)) {
            ApiServer.store().remove("follows", follow.get("id").getAsLong());
        }
        PostTestSupport.signIn();
        MainTabActivity activity = tabs.open();
        final FollowRecommendFragment fragment = openFollowTab(activity);
        final MyListView list = (MyListView) fragment.getView().findViewById(R.id.lvList);
        // the server's answer in (the rows shown from the cache first are re-checked when it lands)
        MeiyaTestSupport.await(() -> list.isIdle() && list.getListView().findViewById(R.id.uavAvatar) != null && list.getListView().findViewById(R.id.uavAvatar).getWidth() > 0);
        // The row is the avatar's parent, so the name and check box read next belong to the same
        // user as the avatar.
        View row = (View) list.getListView().findViewById(R.id.uavAvatar).getParent();
        final String name = ((TextView) row.findViewById(R.id.tvUserName)).getText().toString();

        // the name (the row beside the avatar) unchecks the user, opening nothing
        MeiyaTestSupport.tap(row.findViewById(R.id.tvUserName));
        assertFalse(((CheckBox) row.findViewById(R.id.rbFollow)).isChecked());
        // getNextStartedActivity consumes the queued intent, so null here means the name tap
        // started nothing, and the next intent read comes from the avatar.
        assertNull(shadowOf(activity).getNextStartedActivity());

        MeiyaTestSupport.tap(row.findViewById(R.id.uavAvatar));
        Intent userPage = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the avatar opens the user's page", userPage);
        // Replays the captured intent into a SingleFragmentActivity so the page's fragment, found
        // in android.R.id.primary, loads as it would on a device.
        final UserInfoFragment page = (UserInfoFragment) Robolectric.buildActivity(SingleFragmentActivity.class, userPage).setup().get().getSupportFragmentManager().findFragmentById(android.R.id.primary);
        // their page shows their name, its list loaded (no answer left for the next test)
        MeiyaTestSupport.await(() -> name.contentEquals(((TextView) page.getView().findViewById(R.id.tvPinkTitle)).getText())
                && ((MyListView) page.getView().findViewById(R.id.lvList)).isIdle());
    }

    /**
     * With every check cleared, the start button must add no follow for user 3. A toast is the
     * sign that the click was handled, after which the follow counts are compared.
     */
    @Test
    public void withNobodyCheckedAndNothingFollowedYetNobodyIsFollowed() throws Exception {
        // the user has published nothing yet (the seed's good 2 is theirs)
        ApiServer.store().remove("goods", 2);
        PostTestSupport.signIn();
        MainTabActivity activity = tabs.open();
        final FollowRecommendFragment fragment = openFollowTab(activity);
        MeiyaTestSupport.await(() -> fragment.mRecommendUserAdapter.getCount() > 0);
        // Empties the adapter's checked-id set directly instead of tapping each row.
        fragment.mRecommendUserAdapter.mRecommendCheckedIds.clear();
        // The count is taken after the list has loaded, so only the click could change it.
        int before = ApiServer.store().where("follows", "fan_id", 3).size();

        fragment.btnStartFollow.performClick();

        MeiyaTestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(before, ApiServer.store().where("follows", "fan_id", 3).size());
    }
}
