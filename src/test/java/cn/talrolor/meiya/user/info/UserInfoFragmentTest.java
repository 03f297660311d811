/*
 * Builds the user profile fragment inside SingleFragmentActivity for a given user id. It checks
 * the header, the feed list, the follow button and the favourites tab against the API server's
 * store. Some tests change that store directly, by inserting a favourite or marking a post
 * deleted. Before each test, reflection clears the data manager singleton, and signIn is called
 * where the test needs user 3's session. Lists fill from replies handled on the main looper, so
 * each check waits on the adapter's count or a view's state through waitFor.
 */
package cn.talrolor.meiya.user.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.application.AccountManager;
import cn.talrolor.meiya.aa.base.SingleFragmentActivity;
import cn.talrolor.meiya.aa.widget.TitledInputItemView;
import cn.talrolor.meiya.common.m.Feed;
import cn.talrolor.meiya.user.account.MeiyaLoginActivity;

import com.evvarel.meiya.SampleApplication;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** User info and favourites jobs: a profile shows the user, the counts and the posts; its other tab the favourites. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class UserInfoFragmentTest {

    /**
     * One server serves every test in the class, so rows inserted or removed by one test stay for
     * the tests after it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /** The lists live in a singleton that would keep an earlier test's Application and loaded pages. */
    @Before
    public void forgetLoadedLists() throws Exception {
        // Looks up the private static field by name; if that field were renamed, getDeclaredField
        // would throw NoSuchFieldException and every test here would fail in setup.
        java.lang.reflect.Field instance = cn.talrolor.meiya.data.MeiyaDataManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A null receiver because the field is static, and a null value so no list object from an
        // earlier test can be reached.
        instance.set(null, null);
    }

    /**
     * Idles the main looper every 10 ms until done holds or 500 rounds pass; it never fails by
     * itself.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Passes the user id as ARG_USER_ID, builds the host from its own start intent, and looks the
     * fragment up in the android.R.id.primary container.
     */
    static UserInfoFragment profileOf(int userId) {
        Bundle args = new Bundle();
        args.putInt(UserInfoFragment.ARG_USER_ID, userId);
        SingleFragmentActivity activity = Robolectric.buildActivity(SingleFragmentActivity.class,
                SingleFragmentActivity.createStartIntent(APP.getInstance(), UserInfoFragment.class, args)).setup().get();
        return (UserInfoFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.primary);
    }

    /**
     * Lists the adapter's feeds in order as type:id strings, for example Post:5, to compare with
     * the store's rows.
     */
    static List<String> shown(UserInfoFragment f) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < f.mUserInfoFeedListAdapter.getCount(); i++) {
            Feed feed = f.mUserInfoFeedListAdapter.getItem(i);
            out.add(feed.feedableType + ":" + feed.feedableId);
        }
        return out;
    }

    /**
     * Clears the session and signs in as 13800000001, which is user 3, waiting until the account
     * manager reports a session.
     */
    static void signIn() throws Exception {
        AccountManager.getDefaultInstance().updateToken(null);
        MeiyaLoginActivity login = Robolectric.buildActivity(MeiyaLoginActivity.class).setup().get();
        ((TitledInputItemView) login.findViewById(R.id.accountInputPhone)).getContent().setText("13800000001");
        ((TitledInputItemView) login.findViewById(R.id.accountInputPassword)).getContent().setText("123456");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> AccountManager.getDefaultInstance().isLoggedIn());
        assertTrue(AccountManager.getDefaultInstance().isLoggedIn());
    }

    @Test
    public void aProfileShowsTheUserTheCountsAndThePosts() throws Exception {
        final UserInfoFragment f = profileOf(2);
        final TextView name = f.mHeaderViewHolder.name;
        final TextView fans = f.mHeaderViewHolder.fansCount;
        // Waits for the header name, the fan label and at least one feed row, since these may
        // arrive in separate replies.
        waitFor(() -> "Lily".contentEquals(name.getText()) && fans.getText().toString().startsWith("粉丝")
                && f.mUserInfoFeedListAdapter.getCount() > 0);

        assertEquals("Lily", name.getText().toString());
        // The label, a space, and the number of follows rows targeting user 2; for example, 4 rows
        // give the label followed by " 4".
        assertEquals("粉丝 " + ApiServer.store().where("follows", "followable_type", "User", "followable_id", 2).size(),
                fans.getText().toString());
        List<String> posted = new ArrayList<>();
        // Only the Post, Tutorial and Good feeds of user 2 are expected on the profile; other
        // types in the store are skipped.
        for (JsonObject feed : ApiServer.store().where("feeds", "user_id", 2)) {
            String type = feed.get("feedable_type").getAsString();
            if (type.equals("Post") || type.equals("Tutorial") || type.equals("Good")) {
                posted.add(type + ":" + feed.get("feedable_id").getAsInt());
            }
        }
        // Equal sizes plus containment mean that, with no duplicate entries, the list shows
        // exactly the expected feeds in any order.
        assertEquals(posted.size(), shown(f).size());
        assertTrue(shown(f).containsAll(posted));
    }

    /** The feed rows' avatars keep the avatar size, whatever the size of the loaded picture. */
    @Test
    public void aFeedRowsAvatarHasTheAvatarSize() throws Exception {
        final UserInfoFragment f = profileOf(2);
        final android.widget.ListView list = f.ptrList.getListView();
        // More than one item guarantees a row after the post's; iv_avatar_2 exists once the post's
        // row has been laid out.
        waitFor(() -> f.mUserInfoFeedListAdapter.getCount() > 1 && list.findViewById(R.id.iv_avatar_2) != null);
        // 40 dp in pixels; for example, a density of 1.5 gives 60.
        int size = Math.round(40 * list.getResources().getDisplayMetrics().density);
        assertEquals(size, list.findViewById(R.id.iv_avatar_2).getHeight()); // the post's row
        // List positions count header views first, so header count + 1 is the second feed row.
        list.setSelection(list.getHeaderViewsCount() + 1); // the post's row, then a good's row with the big picture
        final com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // Waits until the row's avatar view exists and the image loader's memory cache holds the
        // bitmap for the URI being loaded into it, so the sizes are read only after the picture
        // arrived.
        waitFor(() -> list.findViewById(R.id.my_avatar_view) != null && loader.getMemoryCache()
                .get(loader.getLoadingUriForView((android.widget.ImageView) list.findViewById(R.id.my_avatar_view))) != null);
        android.view.View avatar = list.findViewById(R.id.my_avatar_view);
        assertEquals(size, avatar.getWidth());
        assertEquals(size, avatar.getHeight());
    }

    @Test
    public void aFollowedUsersProfileShowsTheFollow() throws Exception {
        signIn(); // user 3 follows Lily (2) in the seed
        final UserInfoFragment f = profileOf(2);
        final TextView name = f.mHeaderViewHolder.name;
        final TextView fans = f.mHeaderViewHolder.fansCount;
        waitFor(() -> "Lily".contentEquals(name.getText()) && fans.getText().toString().startsWith("粉丝"));
        // The follow state is read once the header has loaded for the signed-in viewer.
        assertTrue(f.mHeaderViewHolder.followButton.isFollowed());

        // a tap takes the follow back on the server
        f.mHeaderViewHolder.followButton.getStarBtn().performClick();
        // Waits until the follows row is gone from the store, which is the server's response to
        // the tap.
        waitFor(() -> ApiServer.store().first("follows", "fan_id", 3, "followable_type", "User", "followable_id", 2) == null);
        assertEquals(null, ApiServer.store().first("follows", "fan_id", 3, "followable_type", "User", "followable_id", 2));
    }

    @Test
    public void theFavouritesTabShowsWhatTheUserFavoured() throws Exception {
        signIn();
        // Inserts user 3's favourite of post 1 straight into the store, with no request involved.
        JsonObject fav = new JsonObject();
        fav.addProperty("user_id", 3);
        fav.addProperty("favoriteable_type", "Post");
        fav.addProperty("favoriteable_id", 1);
        ApiServer.store().insert("favorites", fav);

        // User 3's own profile, the same user the session belongs to.
        final UserInfoFragment f = profileOf(3);
        final UserInfoTabView favTab = f.mHeaderViewHolder.favoriteTab;
        // Switching to the favourites tab starts the favourites load that fills the adapter.
        favTab.performClick();
        waitFor(() -> f.mUserInfoFeedListAdapter.getCount() > 0);

        assertEquals(1, f.mUserInfoFeedListAdapter.getCount());
        Feed shown = f.mUserInfoFeedListAdapter.getItem(0);
        assertEquals("Post", shown.favoriteable_type);
        assertEquals(1, shown.favoriteable_id);
    }

    /** In one's own favourites, a favourite whose post was deleted offers its removal, and the server drops it. */
    @Test
    public void aFavouriteOfADeletedPostIsOfferedForRemoval() throws Exception {
        signIn();
        JsonObject fav = new JsonObject();
        fav.addProperty("user_id", 3);
        fav.addProperty("favoriteable_type", "Post");
        fav.addProperty("favoriteable_id", 1);
        ApiServer.store().insert("favorites", fav);
        // Setting deleted_time marks post 1 as deleted in the store, while its favourite row
        // remains.
        ApiServer.store().get("posts", 1).addProperty("deleted_time", 1600000000L);

        final UserInfoFragment f = profileOf(3);
        f.mHeaderViewHolder.favoriteTab.performClick();
        // Waits until the row has loaded and its model reports the post deleted, so the click
        // offers removal.
        waitFor(() -> f.mUserInfoFeedListAdapter.getCount() > 0
                && ((cn.talrolor.meiya.common.m.FeedModel) f.mUserInfoFeedListAdapter.getItem(0).getModel()).isDeleted());
        android.widget.ListView list = f.ptrList.getListView();
        // The first feed row sits right after the header views.
        int row = list.getHeaderViewsCount();
        // The favourite's id is read before the click, so its row can be checked in the store
        // after removal.
        final long id = ((Feed) list.getItemAtPosition(row)).id;
        // Clicking with a null view passes only the position and id to the list's click listener.
        list.performItemClick(null, row, list.getItemIdAtPosition(row));
        shadowOf(Looper.getMainLooper()).idle();

        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), "删除收藏").performClick();
        // Waits for the favourites row to leave the store, which happens before the toast.
        waitFor(() -> ApiServer.store().get("favorites", id) == null);

        // the toast follows the server's answer, which reaches the screen after the store changed
        waitFor(() -> "删除收藏成功！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(null, ApiServer.store().get("favorites", id));
        assertEquals("删除收藏成功！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** A favourites reload that ends while the profile's view is gone (the fragment kept) leaves the profile working. */
    @Test
    public void aFavouritesLoadEndingWhileTheViewIsGoneLeavesTheProfileWorking() throws Exception {
        final UserInfoFragment f = profileOf(2);
        f.mHeaderViewHolder.favoriteTab.performClick();
        // Detaching with commitNow tears down the view right away, while the fragment object stays
        // in the manager.
        f.getFragmentManager().beginTransaction().detach(f).commitNow();
        // Starts a reload while no view exists, so its reply arrives with nothing to draw on.
        f.mFavorites.refreshFromServer();
        // Waits until that load has ended while the fragment is detached.
        waitFor(() -> !f.mFavorites.isLoadingFromServer());

        // Attaching again rebuilds the view synchronously.
        f.getFragmentManager().beginTransaction().attach(f).commitNow();
        assertTrue(f.ptrList.isShown());
    }

    /**
     * Returns the first TextView under v, depth-first, whose text equals text exactly, or null;
     * the callers use it to click dialog options by their labels.
     */
    static android.view.View find(android.view.View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View hit = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }
}
