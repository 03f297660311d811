/*
 * Tests the good detail screen against an API server that runs in the same process, shared by the
 * whole class. openGood launches a good by id through startById, builds the captured intent into a
 * visible activity, and waits for the content text as the sign that the good has loaded. Tests
 * compare the screen with store rows, sign in as user 3 to like, favourite or delete, and wait on
 * text or toasts because server calls finish asynchronously. The failing-delete test points the
 * static good URL at an unreachable address and restores it in a finally block, so later tests
 * still reach the server.
 */
package cn.talrolor.meiya.posts.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.widget.MyPullToRefreshListView;
import cn.talrolor.meiya.common.m.Comment;
import cn.talrolor.meiya.posts.PostsTestSupport;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** Good detail job: a good opened by id shows its picture, text and all its comments and replies, newest first; a signed-in like is kept by the server; an owner's delete that fails says so; the author opens their profile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class GoodDetailActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    private static GoodDetailActivity openGood(long id) throws Exception {
        GoodDetailActivity.startById(id);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // visible() attaches the window so views get laid out. Without it, the on-screen rectangle
        // and the avatar sizes checked later would not be real.
        final GoodDetailActivity activity = Robolectric.buildActivity(GoodDetailActivity.class, started).setup().visible().get();
        final TextView content = (TextView) activity.findViewById(R.id.good_detail_content);
        PostsTestSupport.waitFor(() -> content.getText().length() > 0);
        return activity;
    }

    @Test
    public void aGoodShowsItsTextAndComments() throws Exception {
        GoodDetailActivity activity = openGood(1);
        final ListView list = ((MyPullToRefreshListView) activity.findViewById(R.id.listView)).getRefreshableView();
        // Waits until at least one data row exists beyond the header and footer views, since
        // comments load after the good itself.
        PostsTestSupport.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        JsonObject good = ApiServer.store().get("goods", 1);
        assertEquals(good.get("content").getAsString(), ((TextView) activity.findViewById(R.id.good_detail_content)).getText().toString());
        // on screen: the list has its height, and the good's picture shows at its top
        assertTrue(activity.findViewById(R.id.good_cover).getGlobalVisibleRect(new Rect()));
        List<Integer> comments = new ArrayList<>();
        for (JsonObject c : ApiServer.store().where("comments", "commentable_type", "Good", "commentable_id", 1)) {
            // Prepending each id reverses the store's order. For example, store order 5, 7, 9
            // becomes 9, 7, 5, and that is the order the list must show. Replies are included
            // because the query does not filter on parent_id.
            comments.add(0, c.get("id").getAsInt()); // replies too, newest first
        }
        List<Integer> shown = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            shown.add(((Comment) list.getAdapter().getItem(i)).id);
        }
        assertEquals(comments, shown);
    }

    /** The author's avatar and a comment row's avatar keep the avatar size once their pictures load. */
    @Test
    public void theAvatarsHaveTheAvatarSizeOnceLoaded() throws Exception {
        GoodDetailActivity activity = openGood(1);
        final ListView list = ((MyPullToRefreshListView) activity.findViewById(R.id.listView)).getRefreshableView();
        final android.widget.ImageView author = (android.widget.ImageView) activity.findViewById(R.id.author_logo);
        PostsTestSupport.waitFor(() -> loaded(author) && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // Scrolls so the first comment's row is laid out, letting list.findViewById find its
        // avatar.
        list.setSelection(list.getHeaderViewsCount()); // the first comment's row
        PostsTestSupport.waitFor(() -> list.findViewById(R.id.item_discuss_avatar) != null
                && loaded((android.widget.ImageView) list.findViewById(R.id.item_discuss_avatar)));
        // 40dp in pixels: a density of 1.0 gives 40 and 1.5 gives 60, rounded to the nearest
        // pixel.
        int size = Math.round(40 * activity.getResources().getDisplayMetrics().density);
        for (android.view.View avatar : new android.view.View[]{author, list.findViewById(R.id.item_discuss_avatar)}) {
            assertEquals(size, avatar.getWidth());
            assertEquals(size, avatar.getHeight());
        }
    }

    /** The picture has been shown (the loader crops it then) and laid out. */
    private static boolean loaded(android.widget.ImageView avatar) {
        // A CENTER_CROP scale type shows the loader has set the picture, and no pending layout
        // means the width and height read afterwards are final.
        return avatar.getScaleType() == android.widget.ImageView.ScaleType.CENTER_CROP && !avatar.isLayoutRequested();
    }

    @Test
    public void aSignedInLikeIsStoredAndCounted() throws Exception {
        PostsTestSupport.signIn();
        GoodDetailActivity activity = openGood(2);
        // The starting count is read from the store, so the expected text of before + 1 holds
        // whatever likes were seeded earlier.
        final int before = ApiServer.store().count("likes", "likeable_type", "Good", "likeable_id", 2);

        final TextView count = (TextView) activity.findViewById(R.id.bottom_like_button).findViewById(R.id.tvLike);
        activity.findViewById(R.id.bottom_like_button).performClick();
        PostsTestSupport.waitFor(() -> String.valueOf(before + 1).equals(count.getText().toString()));

        // Exactly one like from user 3, so a like stored twice would fail here.
        assertEquals(1, ApiServer.store().count("likes", "likeable_type", "Good", "likeable_id", 2, "user_id", 3));
        assertEquals(String.valueOf(before + 1), count.getText().toString());
        // A fully transparent text colour would pass the text check yet be invisible, so the alpha
        // must be above zero.
        assertTrue("the count can be read", Color.alpha(count.getCurrentTextColor()) > 0);
    }

    @Test
    public void aGoodNotFavouritedYetIsFavourited() throws Exception {
        PostsTestSupport.signIn();
        GoodDetailActivity activity = openGood(2);
        final Button favourite = (Button) activity.findViewById(R.id.favourite_button);
        // The label must start unfavourited for the click to test the add path, not the remove
        // path.
        assertEquals("收藏", favourite.getText().toString());

        favourite.performClick();
        PostsTestSupport.waitFor(() -> "已收藏".equals(favourite.getText().toString()));
        assertEquals(1, ApiServer.store().count("favorites", "favoriteable_type", "Good", "favoriteable_id", 2, "user_id", 3));
    }

    /** Tapping the author of a good opens the author's profile, also when the viewer doesn't follow them. */
    @Test
    public void tappingTheAuthorOpensTheirProfile() throws Exception {
        GoodDetailActivity activity = openGood(3);
        activity.findViewById(R.id.click_area).performClick();
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(profile);
        // The profile screen receives the author's id inside the fragment_args bundle, and good
        // 3's author is expected to be user 1.
        assertEquals(1, profile.getBundleExtra("fragment_args").getInt("user_id"));
    }

    /** The owner's delete that can't reach the server says it failed, and the good stays. */
    @Test
    public void aDeleteThatFailsIsNotShownAsDone() throws Exception {
        PostsTestSupport.signIn();
        GoodDetailActivity activity = openGood(2);
        String goodUrl = Global.Url.goodUrl;
        // Saved and restored around the try, because the field is static and every later test
        // would otherwise hit the dead address.
        Global.Url.goodUrl = "http://127.0.0.1:9/v1/goods/{id}"; // no connection
        try {
            activity.findViewById(R.id.good_share).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.report).performClick();
            // In this flow, clicking the alert's negative button is what leads to the delete
            // request.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Matching only the 删除 prefix ends the wait on either outcome. The assertion below
            // then tells them apart, so a success toast fails the test rather than timing out.
            PostsTestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("删除"));
        } finally {
            Global.Url.goodUrl = goodUrl;
        }
        assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
        // The good must still exist in the store after the failed delete.
        assertNotNull(ApiServer.store().get("goods", 2));
    }

    /** The owner's share menu entry that deletes the good says 删除, not 举报. */
    @Test
    public void theOwnersDeleteEntrySaysSo() throws Exception {
        PostsTestSupport.signIn();
        openGood(2).findViewById(R.id.good_share).performClick();
        Button entry = (Button) ShadowDialog.getLatestDialog().findViewById(R.id.report);
        // isShown checks the whole parent chain, so an entry inside a hidden container would fail.
        assertTrue(entry.isShown());
        assertEquals("删除", entry.getText().toString());
    }
}
