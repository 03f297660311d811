/*
 * Checks the main screen's "me" tab and what a sign-in leads to, under Robolectric against a local
 * ApiServer started once per class. The first test goes from the tbMe tab button to the
 * SelfUserInfoFragment nested in MeInfoFragment and waits for the name and counts the seed gives
 * user 3. The badge test seeds one unread follow notification and searches the whole window for a
 * shown BadgeView. The last two tests only create() MainTabActivity, set an after-login action
 * through AccountHelper, and check which activity, if any, gets started. The last test resets that
 * action to null after checking.
 */
package com.evvarel.meiya.ui.main.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.evvarel.meiya.MeiyaTestSupport;
import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.cmpts.event.RefreshEvent;
import com.evvarel.meiya.ui.good.GoodPublishDialog;
import com.evvarel.meiya.ui.good.publish.GoodGuideActivity;
import com.evvarel.meiya.ui.main.tabs.MainTabActivity;
import com.evvarel.meiya.ui.post.PostTestSupport;
import com.evvarel.meiya.ui.user.account.AccountHelper;
import com.evvarel.meiya.view.BadgeView;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import apiserver.ApiServer;
import de.greenrobot.event.EventBus;

/** The "me" tab of a signed-in user shows their own profile on screen, with their name and their counts from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class MeTabTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @Rule
    public final MeiyaTestSupport.MainTabs tabs = new MeiyaTestSupport.MainTabs();

    @Test
    public void theMeTabShowsTheSignedInUsersProfile() throws Exception {
        PostTestSupport.signIn();
        final MainTabActivity activity = tabs.open();
        activity.findViewById(R.id.tbMe).performClick();
        // Uses the same nested search as openFollowTab in FollowRecommendTest, here looking for
        // the self profile inside MeInfoFragment.
        final AtomicReference<SelfUserInfoFragment> self = new AtomicReference<>();
        MeiyaTestSupport.await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof MeInfoFragment && f.getChildFragmentManager().getFragments() != null) {
                    for (Fragment c : f.getChildFragmentManager().getFragments()) {
                        if (c instanceof SelfUserInfoFragment && c.getView() != null) {
                            self.set((SelfUserInfoFragment) c);
                        }
                    }
                }
            }
            return self.get() != null;
        });
        // This is the seed's name for user 3. await is needed because the profile fills in from
        // the server after its view exists.
        MeiyaTestSupport.await(() -> "小美".contentEquals(self.get().tvPinkTitle.getText()));
        // user 3 follows user 2 in the server's seed
        MeiyaTestSupport.await(() -> self.get().mUserStatus.starCount == 1);
        // The fragment must be bound to the signed-in user's id, the same id the seed's counts
        // belong to.
        assertEquals(3, self.get().mUserId);
        // on screen: the profile's list fills the tab, and the tabs' counters read their numbers
        final View list = self.get().getView().findViewById(R.id.lvList);
        // A height over 200 pixels shows the list really took space in the laid-out tab.
        MeiyaTestSupport.await(() -> list.getHeight() > 200);
        UserInfoTabView published = (UserInfoTabView) self.get().getView().findViewById(R.id.tvPublished);
        // user 3 published one good in the seed
        MeiyaTestSupport.await(() -> "1".contentEquals(published.tvNumber.getText()));
    }

    // Someone followed the user: the messages tab shows its badge.
    @Test
    public void aNewFanLightsTheMessagesBadge() throws Exception {
        // Marks each existing notification for user 3 as read, so the only unread one is the
        // follow inserted next, and a shown badge can only come from it.
        for (JsonObject n : ApiServer.store().where("notifications", "recipient_id", 3)) {
            n.addProperty("has_read", 1);
        }
        // An unread follow notification from user 2, put in the store before the tabs are opened.
        JsonObject follow = new JsonObject();
        follow.addProperty("recipient_id", 3);
        follow.addProperty("sender_id", 2);
        follow.addProperty("notificationable_type", "Follow");
        follow.addProperty("has_read", 0);
        ApiServer.store().insert("notifications", follow);
        PostTestSupport.signIn();

        final MainTabActivity activity = tabs.open();
        // The badge is found by type anywhere in the window. isShown needs the badge and all of
        // its ancestors to be visible, so a badge that is attached but hidden fails.
        MeiyaTestSupport.await(() -> badge(activity.getWindow().getDecorView()) != null
                && badge(activity.getWindow().getDecorView()).isShown());
    }

    // Signed in while the tabs' pages are not made yet (the first layout hasn't run): the publish asked for before sign-in goes on.
    @Test
    public void aSignInBeforeTheMeTabIsMadeGoesOnToPublish() throws Exception {
        // Only create() runs, so the tabs' pages are not made yet. The posted RefreshEvent stands
        // for the sign-in, and the pending publish action must still start GoodGuideActivity.
        PostTestSupport.signIn();
        ActivityController<MainTabActivity> created = Robolectric.buildActivity(MainTabActivity.class).create();
        AccountHelper.getInstance(created.get()).setAfterLogin(AccountHelper.AFTER_LOGIN_PUBLISH);
        EventBus.getDefault().post(new RefreshEvent());
        assertEquals(GoodGuideActivity.class.getName(), shadowOf(created.get()).getNextStartedActivity().getComponent().getClassName());
        // Destroyed so this activity does not linger for later tests, as closeProfile does in
        // OtherUserProfileTest.
        created.destroy();
    }

    // Signed in to open a web page: the publish guide stays shut.
    @Test
    public void aSignInForAnotherReasonOpensNoPublishGuide() throws Exception {
        // With the web after-login action set, showIfNeeded must start nothing. The action is then
        // set back to null so later tests do not inherit it.
        PostTestSupport.signIn();
        ActivityController<MainTabActivity> created = Robolectric.buildActivity(MainTabActivity.class).create();
        AccountHelper.getInstance(created.get()).setAfterLogin(AccountHelper.AFTER_LOGIN_WEB);
        new GoodPublishDialog(created.get()).showIfNeeded();
        assertNull(shadowOf(created.get()).getNextStartedActivity());
        AccountHelper.getInstance(created.get()).setAfterLogin(null);
        created.destroy();
    }

    /**
     * Depth-first search for the first BadgeView at or under view, going through the children in
     * order and descending into each before its siblings. Returns null when there is none.
     */
    private static BadgeView badge(View view) {
        if (view instanceof BadgeView) {
            return (BadgeView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BadgeView found = badge(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
