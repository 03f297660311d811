/*
 * Drives the favourite list screen against the local ApiServer, which is started once for the
 * whole class. One test opens each list type and reads the message in the empty view. Another
 * writes favourites and comments through the process classes, then reads the titles two list types
 * show. The last overlaps a load-more with a refresh. Each test signs in first and waits with
 * MeiyaTestSupport.await for a store or on-screen condition rather than a fixed delay.
 */
package cn.talrolor.meiya.user.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.common.v.ViewCallback;
import cn.talrolor.meiya.main.p.CommentsProcess;
import cn.talrolor.meiya.posts.PostsTestSupport;
import cn.talrolor.meiya.user.p.FavouriteProcess;

import com.evvarel.meiya.MeiyaTestSupport;
import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.view.PtrListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/**
 * The favourite list screen (nothing in the tree opens it): each of its list types, 1 to 3, opens with its
 * own message in the list's empty view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class FavouriteListActivityTest {

    /**
     * Started once before the class; every test here talks to this one server and its store, so
     * rows written by one test stay there for the next.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void eachListTypeOpensWithItsEmptyMessage() throws Exception {
        PostsTestSupport.signIn();
        // messages[type - 1] holds the expected text for that list type: type 1 reads index 0 and
        // type 3 reads index 2.
        int[] messages = {R.string.favourite_list_activity_empty_message_id, R.string.favourite_list_activity_empty_message_id_2,
                R.string.favourite_list_activity_empty_message_id_3};
        for (int type = 1; type <= 3; type++) {
            // visible() attaches the window, so onScreen below checks a laid-out, shown list and
            // not just a created one.
            FavouriteListActivity list = Robolectric.buildActivity(FavouriteListActivity.class,
                    new Intent().putExtra("extra_list_type", type)).setup().visible().get();
            PtrListView ptr = (PtrListView) list.findViewById(R.id.ptr_list_view);
            // The content TextView inside the empty view carries the message for that type.
            TextView message = (TextView) ptr.getEmptyView().findViewById(R.id.content);
            assertEquals(list.getString(messages[type - 1]), message.getText().toString());
            assertTrue(PostsTestSupport.onScreen(list.findViewById(R.id.ptr_list_view)));
        }
    }

    // The user favourites post 1 and tutorial 1 and comments twice on post 1: 我的收藏 lists both, 我的评论 the post once.
    @Test
    public void favouritesAndCommentsAreListed() throws Exception {
        PostsTestSupport.signIn();
        FavouriteProcess favourites = new FavouriteProcess();
        // Adds favourites for the signed-in user; the type strings "Post" and "Tutorial" tell the
        // server which kind of item id 1 refers to.
        favourites.sendAddFavourite(favourites.buildFavouriteRequest(1, "Post"), HttpRequest.CacheMode.request_noCache);
        favourites.sendAddFavourite(favourites.buildFavouriteRequest(1, "Tutorial"), HttpRequest.CacheMode.request_noCache);
        for (String words : new String[]{"很喜欢这个化妆台", "收纳盒在哪里买的"}) {
            // Each comment gets a fresh CommentsProcess with its own draft; initDraft must run
            // before fillDraft sets the text, target id 1 and type Post.
            CommentsProcess comments = new CommentsProcess();
            comments.initDraft();
            comments.fillDraft(words, 1, "Post", null);
            // The callback ignores every toast and field update, because the test checks the
            // outcome in the server store and not on a screen.
            comments.submitComment(new ViewCallback() {
                public void showToast(String msg) { }
                public void showToastByRes(int msgId) { }
                public void updateField(String fieldName, Object data) { }
            });
        }
        // The sends may finish off the test thread, so the test waits until the store holds both
        // favourites and both Post comments for user 3 before it opens any list.
        MeiyaTestSupport.await(() -> ApiServer.store().count("favorites", "user_id", 3) == 2
                && ApiServer.store().count("comments", "user_id", 3, "commentable_type", "Post") == 2);
        // titles() sorts what it reads, so the expected order here does not depend on the order in
        // which the server returns rows.
        assertEquals(java.util.Arrays.asList("五分钟通勤妆", "我的化妆台"), titles(2));
        assertEquals(java.util.Arrays.asList("我的化妆台"), titles(3));
    }

    /** A pull to refresh while more rows are still loading reloads the list once they are in, and the spinner stops. */
    @Test
    public void aRefreshDuringALoadMoreStillEnds() throws Exception {
        PostsTestSupport.signIn();
        FavouriteListActivity list = Robolectric.buildActivity(FavouriteListActivity.class,
                new Intent().putExtra("extra_list_type", 2)).setup().visible().get();
        final PtrListView ptr = (PtrListView) list.findViewById(R.id.ptr_list_view);
        // Waits for the first load to finish, so that the load-more below starts from a settled
        // list.
        MeiyaTestSupport.await(() -> !ptr.isRefreshing());

        // loadMoreFeeds and refreshFeeds run back to back with no wait, so the refresh starts
        // while the load-more is still in flight; setRefreshing(true) shows the spinner as a pull
        // gesture would.
        list.loadMoreFeeds();
        ptr.setRefreshing(true);
        list.refreshFeeds();
        // This is the test's only check: the spinner must turn off again after both calls.
        MeiyaTestSupport.await(() -> !ptr.isRefreshing());
    }

    /** The titles the list of that type shows (sorted), once its answer is on screen. */
    private static java.util.List<String> titles(int type) throws Exception {
        FavouriteListActivity list = Robolectric.buildActivity(FavouriteListActivity.class,
                new Intent().putExtra("extra_list_type", type)).setup().visible().get();
        // Rows are read through the inner ListView, whose adapter count includes its header and
        // footer views.
        android.widget.ListView rows = ((PtrListView) list.findViewById(R.id.ptr_list_view)).getListView();
        java.util.List<String> shown = new java.util.ArrayList<>();
        // Waits until at least one data row sits between the headers and the footers, which means
        // the server's answer has arrived.
        MeiyaTestSupport.await(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        // The index covers data rows only. With 1 header, 2 data rows and 1 footer, the count is 4
        // and i takes the values 1 and 2.
        for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount() - rows.getFooterViewsCount(); i++) {
            // getView builds each row's view straight from the adapter, so rows that are scrolled
            // off screen are read too.
            shown.add(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.favorite_title)).getText().toString());
        }
        java.util.Collections.sort(shown);
        return shown;
    }
}
