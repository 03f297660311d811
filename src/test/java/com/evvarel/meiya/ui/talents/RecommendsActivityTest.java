/*
 * Exercises the talents and contributions screens against a local API server that is started and
 * stopped per class. Tests open RecommendsActivity with an EXTRA_INDEX that chooses the tab. They
 * wait for that tab's fragment to have a view and for its list to fill, then check rows against
 * the server's store, or tap rows and pictures and read the intent started through the
 * application. showsTheTalents is shared by the direct launch and by the launch from the home
 * feed's badge. One test binds a TalentListViewHolder by hand to check that rebinding clears the
 * previous topics.
 */
package com.evvarel.meiya.ui.talents;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evvarel.meiya.MeiyaTestSupport;
import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.model.Talent;
import com.evvarel.meiya.model.Topic;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.ui.base.SingleFragmentActivity;
import com.evvarel.meiya.ui.main.tabs.MainTabActivity;
import com.evvarel.meiya.ui.main.user.UserInfoFragment;
import com.evvarel.meiya.ui.post.PostDetailActivity;
import com.evvarel.meiya.ui.welcome.WelcomeFragment;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import apiserver.ApiServer;

/** The talents screen (opened from a talent's V icon) lists the server's talents on screen; a tap on a contributor's row opens their page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class RecommendsActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void theTalentsTabListsTheServersTalents() throws Exception {
        showsTheTalents(new Intent(RuntimeEnvironment.getApplication(), RecommendsActivity.class)
                .putExtra(RecommendsActivity.EXTRA_INDEX, RecommendsActivity.INDEX_TALENTS));
    }

    @Test
    public void aTalentsVInTheHomeFeedOpensTheTalents() throws Exception {
        // Forgets lists loaded by earlier tests, so the home feed loads fresh from the server.
        MeiyaTestSupport.forgetLoadedLists();
        ActivityController<MainTabActivity> tabs = MeiyaTestSupport.mainTabs();
        final MainTabActivity main = tabs.get();
        // a person looks at the feed once the splash over it has closed
        MeiyaTestSupport.await(() -> !(main.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof WelcomeFragment));
        final ListView feeds = ((MyListView) main.findViewById(R.id.lvFeeds)).getListView();
        // Lily, a talent, shows her V on her avatar in the feed
        final AtomicReference<View> v = new AtomicReference<>();
        MeiyaTestSupport.await(() -> {
            // Only laid-out children are searched, so the badge must be on a row now on screen,
            // shown, and with a width. The last matching child wins.
            for (int i = 0; i < feeds.getChildCount(); i++) {
                View badge = feeds.getChildAt(i).findViewById(R.id.ivUavTalent);
                if (badge != null && badge.isShown() && badge.getWidth() > 0) {
                    v.set(badge);
                }
            }
            return v.get() != null;
        });
        MeiyaTestSupport.tap(v.get());
        // The talents screen is started through the application, so its shadow holds the intent. A
        // null intent makes the assertion compare against null instead of throwing.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RecommendsActivity.class.getName(), opened == null ? null : opened.getComponent().getClassName());
        // The intent started from the feed is built into the screen and checked the same way as a
        // direct launch.
        showsTheTalents(opened);
        // closed, so the tabs leave the EventBus: left open, they load the user's page again when a later test signs in
        tabs.pause().stop().destroy();
    }

    @Test
    public void aTapOnAContributorsRowOpensTheirPage() throws Exception {
        ActivityController<RecommendsActivity> screen = Robolectric.buildActivity(RecommendsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecommendsActivity.class)
                        .putExtra(RecommendsActivity.EXTRA_INDEX, RecommendsActivity.INDEX_CONTRIBUTION)).setup().visible();
        final AtomicReference<ContributionsFragment> contributions = new AtomicReference<>();
        // Fragments are searched again on each poll, since the tab's fragment is found only once
        // it has a view. More than one child means at least a second row is laid out.
        MeiyaTestSupport.await(() -> {
            for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof ContributionsFragment && f.getView() != null) {
                    contributions.set((ContributionsFragment) f);
                }
            }
            return contributions.get() != null && contributions.get().lvList.getListView().getChildCount() > 1;
        });
        // a finger on the middle of the row's top line, off its avatar, name and follow button (the pictures below take their own taps)
        ListView list = contributions.get().lvList.getListView();
        // Child 1 is the second visible row, so its item sits at the first visible position plus
        // 1. The cast expects that item to be a User.
        User user = (User) list.getItemAtPosition(list.getFirstVisiblePosition() + 1);
        // Clearing earlier intents means the next intent read below comes from this tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The row's first child is its top line, which the comment above aims the tap at.
        MeiyaTestSupport.tap(((ViewGroup) list.getChildAt(1)).getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the list reports the tap once the row has shown pressed
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The user id is read from the fragment arguments bundle of the started intent. A missing
        // intent gives -1, so the assertion fails on the id rather than throwing.
        assertEquals(user.id, opened == null ? -1 : opened.getBundleExtra(SingleFragmentActivity.EXTRA_FRAGMENT_ARGS).getInt(UserInfoFragment.ARG_USER_ID));
        screen.pause().stop().destroy();
    }

    @Test
    public void aContributorsRowShowsWhatTheyPublishedAndATapOnAPictureOpensIt() throws Exception {
        ActivityController<RecommendsActivity> screen = Robolectric.buildActivity(RecommendsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecommendsActivity.class)
                        .putExtra(RecommendsActivity.EXTRA_INDEX, RecommendsActivity.INDEX_CONTRIBUTION)).setup().visible();
        // Lily's row shows the pictures of what she published (the seed's good and post and her tutorials)
        final AtomicReference<RecyclerView> pictures = new AtomicReference<>();
        MeiyaTestSupport.await(() -> {
            for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
                // Only a ContributionsFragment that has a view yields a list; for any other
                // fragment the inner loop does not run.
                ListView list = f instanceof ContributionsFragment && f.getView() != null ? ((ContributionsFragment) f).lvList.getListView() : null;
                for (int i = 0; list != null && i < list.getChildCount(); i++) {
                    // Each visible child i is matched to the item at the first visible position
                    // plus i, so the row of user 2 is found by its id.
                    Object row = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
                    if (row instanceof User && ((User) row).id == 2) pictures.set((RecyclerView) list.getChildAt(i).findViewById(R.id.rlvFeedImage));
                }
            }
            // The picture strip must be laid out with a height and hold more than one picture
            // before it is tapped.
            return pictures.get() != null && pictures.get().getHeight() > 0 && pictures.get().getChildCount() > 1;
        });
        // her newest, the post, comes first; a tap on it opens the post
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        MeiyaTestSupport.tap(pictures.get().getChildAt(0));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), opened == null ? null : opened.getComponent().getClassName());
        // The post id travels as a string extra, "1" for the seeded post.
        assertEquals("1", opened.getStringExtra(PostDetailActivity.EXTRA_POST_ID));
        screen.pause().stop().destroy();
    }

    @Test
    public void aReusedRowForADeletedAccountDropsThePreviousTalentsTopics() throws Exception {
        Activity activity = Robolectric.buildActivity(RecommendsActivity.class, new Intent(RuntimeEnvironment.getApplication(), RecommendsActivity.class)
                .putExtra(RecommendsActivity.EXTRA_INDEX, RecommendsActivity.INDEX_TALENTS)).setup().get();
        // Inflated without a parent, so the holder is driven directly with no list or adapter.
        View row = LayoutInflater.from(activity).inflate(R.layout.item_talent, null);
        TalentListViewHolder holder = new TalentListViewHolder(row);
        Talent lily = new Talent();
        lily.user = new User();
        Topic lips = new Topic();
        lips.name = "Lips";
        // With one topic named "Lips", the expected text below has a trailing space after the
        // name.
        lily.topics.add(lips);
        holder.bind(lily, activity);
        assertEquals("Lips ", ((TextView) row.findViewById(R.id.tvFeature)).getText().toString());
        // the list scrolls and the row is reused for a talent whose account was deleted
        holder.bind(new Talent(), activity);
        // A new Talent with no user set must leave the text empty, so the previous talent's topic
        // is not kept.
        assertEquals("", ((TextView) row.findViewById(R.id.tvFeature)).getText().toString());
    }

    /**
     * Builds the screen from the given intent, so both launch paths end in the same checks.
     */
    static void showsTheTalents(Intent intent) throws Exception {
        final RecommendsActivity activity = Robolectric.buildActivity(RecommendsActivity.class, intent).setup().get();
        final AtomicReference<TalentsFragment> talents = new AtomicReference<>();
        MeiyaTestSupport.await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof TalentsFragment && f.getView() != null) {
                    talents.set((TalentsFragment) f);
                }
            }
            return talents.get() != null;
        });
        // Waits for an adapter with at least one item before the layout checks.
        MeiyaTestSupport.await(() -> talents.get().lvList.getListView().getAdapter() != null
                && talents.get().lvList.getListView().getAdapter().getCount() > 0);
        // on screen: the list fills the page under the title row and shows its rows
        MeiyaTestSupport.await(() -> talents.get().lvList.getHeight() > 200
                && talents.get().lvList.getListView().getChildCount() > 1);
        // each row shows its talent (the store's talent's name and words), not a deleted account
        final JsonObject talent = ApiServer.store().where("users", "type", 3).get(0);
        // The first store user of type 3 is expected in child 1, the second laid-out row, with its
        // name and biography.
        View row = talents.get().lvList.getListView().getChildAt(1);
        assertEquals(talent.get("username").getAsString(), ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals(talent.get("biography").getAsString(), ((TextView) row.findViewById(R.id.tvSummary)).getText().toString());
    }
}
