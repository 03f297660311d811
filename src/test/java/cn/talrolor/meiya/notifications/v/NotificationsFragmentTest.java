/*
 * Tests the notifications fragment, hosted in SingleFragmentActivity, and the like list it leads
 * to, against a local API server started once per class. Each test signs in the seed user through
 * the real login screen with this class's own waitFor and signIn. The tests check that the notices
 * for recipient 3 are listed and marked read on the server, that an inserted like shows in the
 * like list opened from the header, and that the new fans row reads its label and starts
 * FollowsListActivity with FOLLOW_MODE 2.
 */
package cn.talrolor.meiya.notifications.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.application.AccountManager;
import cn.talrolor.meiya.aa.base.SingleFragmentActivity;
import cn.talrolor.meiya.aa.widget.MyPullToRefreshListView;
import cn.talrolor.meiya.aa.widget.TitledInputItemView;
import cn.talrolor.meiya.common.m.Like;
import cn.talrolor.meiya.common.m.Notification;
import cn.talrolor.meiya.notifications.like.LikeListActivity;
import cn.talrolor.meiya.posts.PostsTestSupport;
import cn.talrolor.meiya.user.v.FollowsListActivity;
import cn.talrolor.meiya.user.account.MeiyaLoginActivity;

import com.evvarel.meiya.SampleApplication;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/**
 * Notifications and like list jobs: a signed-in user sees the notices sent to them and the likes their content got;
 * the header's new fans and likes rows show their words and open their lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class NotificationsFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /**
     * Polls done up to 500 times, idling the main looper and sleeping 10 ms each round (about five
     * seconds), then idles once more so tasks posted in the last round run. It never fails by
     * itself; callers assert afterwards.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void signIn() throws Exception {
        // Clearing the token first makes any earlier session end, so the login below really runs
        // and isLoggedIn becomes true only through it.
        AccountManager.getDefaultInstance().updateToken(null);
        MeiyaLoginActivity login = Robolectric.buildActivity(MeiyaLoginActivity.class).setup().get();
        ((TitledInputItemView) login.findViewById(R.id.accountInputPhone)).getContent().setText("13800000001");
        ((TitledInputItemView) login.findViewById(R.id.accountInputPassword)).getContent().setText("123456");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> AccountManager.getDefaultInstance().isLoggedIn());
        assertTrue(AccountManager.getDefaultInstance().isLoggedIn());
    }

    /**
     * visible() attaches the window, so PostsTestSupport.onScreen can find a visible rect for the
     * header rows.
     */
    static SingleFragmentActivity openNotifications() {
        return Robolectric.buildActivity(SingleFragmentActivity.class,
                SingleFragmentActivity.createStartIntent(APP.getInstance(), NotificationsFragment.class, null)).setup().visible().get();
    }

    @Test
    public void theNoticesSentToTheUserAreListedAndMarkedRead() throws Exception {
        signIn();
        SingleFragmentActivity host = openNotifications();
        final ListView list = ((MyPullToRefreshListView) host.findViewById(R.id.my_pullToRefreshListView)).getRefreshableView();
        // Data rows are counted as the adapter count minus header and footer views, and the first
        // one sits at index headers.
        final int headers = list.getHeaderViewsCount();
        waitFor(() -> list.getAdapter().getCount() > headers + list.getFooterViewsCount());

        JsonObject notice = ApiServer.store().first("notifications", "recipient_id", 3);
        Notification shown = (Notification) list.getAdapter().getItem(headers);
        // Exactly one data row: the single notice stored for user 3.
        assertEquals(1, list.getAdapter().getCount() - headers - list.getFooterViewsCount());
        assertEquals(notice.get("id").getAsInt(), (int) shown.id);
        assertEquals("是正红色", shown.content);
        // Read after the list has loaded, so has_read being 1 shows that listing the notice marked
        // it read on the server.
        assertEquals(1, notice.get("has_read").getAsInt());
        // on screen: the row names its sender
        final android.widget.TextView sender = (android.widget.TextView) host.findViewById(R.id.notification_user_name_text_view);
        // The lambda guards against a null view, since the row's sender name may not exist until
        // the row is bound.
        waitFor(() -> sender != null && sender.isShown() && "Lily".contentEquals(sender.getText()));
        assertEquals("Lily", sender.getText().toString());
    }

    @Test
    public void theLikeListShowsWhoLikedTheUsersContent() throws Exception {
        // Inserts a like by user 2 on good 2 before signing in and opening, so the like list's
        // first load includes it.
        JsonObject like = new JsonObject();
        like.addProperty("user_id", 2);
        like.addProperty("likeable_type", "Good");
        like.addProperty("likeable_id", 2);
        like.addProperty("type", 1);
        ApiServer.store().insert("likes", like);
        signIn();
        SingleFragmentActivity host = openNotifications();
        assertTrue(PostsTestSupport.onScreen(host.findViewById(R.id.ll_new_like)));
        host.findViewById(R.id.ll_new_like).performClick();
        // The started intent is taken from the application's shadow and used as is to build
        // LikeListActivity, so the list loads with whatever extras the row put in it.
        Intent started = shadowOf(APP.getInstance()).getNextStartedActivity();
        assertEquals(LikeListActivity.class.getName(), started.getComponent().getClassName());

        LikeListActivity likes = Robolectric.buildActivity(LikeListActivity.class, started).setup().get();
        final ListView list = ((MyPullToRefreshListView)
                likes.findViewById(R.id.list_pulltorefresh_listview)).getRefreshableView();
        // Header and footer views are counted once, before loading, and taken away from the
        // adapter count in the checks below.
        final int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
        waitFor(() -> list.getAdapter().getCount() > extra);

        assertEquals(1, list.getAdapter().getCount() - extra);
        Like shown = (Like) list.getAdapter().getItem(list.getHeaderViewsCount());
        // The one row shown must be the like inserted above, by user 2.
        assertEquals(like.get("id").getAsInt(), shown.id);
        assertEquals(2, (int) shown.userId);
    }

    @Test
    public void theNewFansRowShowsItsWordAndOpensTheNewFansList() throws Exception {
        signIn();
        SingleFragmentActivity host = openNotifications();
        final ListView list = ((MyPullToRefreshListView) host.findViewById(R.id.my_pullToRefreshListView)).getRefreshableView();
        // Waits for data rows so the header with the new fans row is bound before its label is
        // read.
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        ViewGroup fans = (ViewGroup) host.findViewById(R.id.ll_new_fans);
        assertTrue(PostsTestSupport.onScreen(fans));
        // The row's first child carries its label.
        assertEquals("新粉丝", ((android.widget.TextView) fans.getChildAt(0)).getText().toString());

        fans.performClick();
        Intent started = shadowOf(APP.getInstance()).getNextStartedActivity();
        assertEquals(FollowsListActivity.class.getName(), started.getComponent().getClassName());
        // The extra's default of -1 makes a missing FOLLOW_MODE fail instead of reading as 0.
        assertEquals(2, started.getIntExtra("FOLLOW_MODE", -1));
    }
}
