/*
 * Opens good 1's detail page against the shared server and checks both what the server stores and
 * what the page shows. Tests that act sign in first and clear their own earlier likes or
 * favourites, so that a row found afterwards can only come from the click. The page is opened with
 * the good's id as an extra and waited on, since its content arrives asynchronously. Displayed
 * text is found with shows, which searches the view tree, and counts that depend on the shared
 * store are read from it rather than fixed.
 */
package com.evvarel.meiya.ui.good.detail;

import static com.evvarel.meiya.MeiyaTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.library.comment.EmojiCommentView;
import com.evvarel.meiya.ui.post.PostTestSupport;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import apiserver.ApiServer;

/** A good's detail page: the good shows with its picture and its author in view, and a signed-in user likes it and comments on it, the comment showing on the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class GoodDetailActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Test
    public void theGoodShowsAndALikeAndACommentAreStored() throws Exception {
        PostTestSupport.signIn();
        // the seeded user 3 already likes good 1: start from no like
        for (JsonObject l : ApiServer.store().where("likes", "user_id", 3, "likeable_type", "Good", "likeable_id", 1)) {
            ApiServer.store().remove("likes", l.get("id").getAsLong());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodDetailActivity.class)
                .putExtra(GoodDetailActivity.EXTRA_GOOD_DETAIL_ID, 1L);
        GoodDetailActivity activity = Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().visible().get();
        // The collapsible text view may not exist until the good has loaded, so its presence is
        // checked before its text is read.
        await(() -> activity.findViewById(R.id.collapsibleTextView) != null && ((TextView) activity
                .findViewById(R.id.collapsibleTextView).findViewById(R.id.tvContent)).getText().toString().contains("这支口红颜色很正"));
        // on screen: the list has its height, with the good's author at its top
        assertTrue(activity.findViewById(R.id.lvList).findViewById(R.id.tvName).getGlobalVisibleRect(new Rect()));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vpGoodImage);
        // A count of exactly one page means good 1 has one picture in the pager.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);

        activity.findViewById(R.id.lbLike).performClick();
        // The like request is asynchronous, so the store is polled until it holds the row.
        await(() -> !ApiServer.store().where("likes", "user_id", 3, "likeable_type", "Good", "likeable_id", 1).isEmpty());

        // The comment count is the control that brings up the comment input used next.
        activity.findViewById(R.id.dtvCommentCount).performClick();
        EmojiCommentView input = (EmojiCommentView) activity.findViewById(R.id.cvComment);
        input.getEditText().setText("已经入手了");
        input.getSendButton().performClick();
        // when the server has stored it, it shows among the good's comments on the page (the list's header)
        View comments = activity.myRvGoodDetail.getHeaderView().findViewById(R.id.layoutTextList);
        // Drives the main looper by hand, one task at a time, sleeping 10 ms only when nothing is
        // queued so that the network thread can post its answer; once 15 seconds pass without the
        // comment showing, the assertion fails.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (long end = System.currentTimeMillis() + 15000; !shows(comments, "已经入手了"); ) {
            assertTrue("the new comment shows", System.currentTimeMillis() < end);
            if (main.isIdle()) Thread.sleep(10); else main.runOneTask();
        }
        // The comment shown on the page must also be stored on the server under the good.
        assertFalse(ApiServer.store().where("comments", "commentable_type", "Good", "commentable_id", 1, "content", "已经入手了").isEmpty());
    }

    @Test
    public void aFavouriteAddsOneToTheGoodsCount() throws Exception {
        PostTestSupport.signIn();
        // Clears user 3's favourites of good 1, so the click below adds one rather than toggling
        // an old one off.
        for (JsonObject f : ApiServer.store().where("favorites", "user_id", 3, "favoriteable_type", "Good", "favoriteable_id", 1)) {
            ApiServer.store().remove("favorites", f.get("id").getAsLong());
        }
        // another user's favourite, so the count starts above zero
        JsonObject other = new JsonObject();
        other.addProperty("user_id", 2);
        other.addProperty("favoriteable_type", "Good");
        other.addProperty("favoriteable_id", 1);
        ApiServer.store().insert("favorites", other);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodDetailActivity.class)
                .putExtra(GoodDetailActivity.EXTRA_GOOD_DETAIL_ID, 1L);
        GoodDetailActivity activity = Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().visible().get();
        await(() -> activity.mGoodDetail != null && activity.findViewById(R.id.dltFavourite) != null);
        // The starting count comes from the loaded page rather than the store, so it already
        // includes the other user's favourite.
        int count = activity.mGoodDetail.favorite_count;

        activity.findViewById(R.id.dltFavourite).findViewById(R.id.llDrawableText).performClick();
        // A favourite id that is neither null nor 0 marks the favourite as stored; the count must
        // then rise by exactly one, for example from 1 to 2.
        await(() -> activity.mGoodDetail.getFavoriteId() != null && activity.mGoodDetail.getFavoriteId() != 0);
        assertEquals(count + 1, activity.mGoodDetail.favorite_count);
    }

    @Test
    public void theGoodsThreeNewestCommentsShowOnOpening() throws Exception {
        // Inserted in this order by user 2 on good 1, so 第三条 is the last of the three added.
        for (String text : new String[]{"第一条", "第二条", "第三条"}) {
            JsonObject c = new JsonObject();
            c.addProperty("user_id", 2);
            c.addProperty("commentable_type", "Good");
            c.addProperty("commentable_id", 1);
            c.addProperty("parent_id", 0);
            c.addProperty("content", text);
            ApiServer.store().insert("comments", c);
        }
        // Counted after the inserts, and including comments that other tests in the shared store
        // added, so the expected "全部N条评论" text follows the store.
        int count = ApiServer.store().count("comments", "commentable_type", "Good", "commentable_id", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodDetailActivity.class)
                .putExtra(GoodDetailActivity.EXTRA_GOOD_DETAIL_ID, 1L);
        GoodDetailActivity activity = Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().visible().get();
        // Waits for the last comment added, then checks the other two without waiting.
        await(() -> activity.myRvGoodDetail.getHeaderView() != null
                && shows(activity.myRvGoodDetail.getHeaderView().findViewById(R.id.layoutTextList), "第三条"));
        View comments = activity.myRvGoodDetail.getHeaderView().findViewById(R.id.layoutTextList);
        // the three newest of the good's comments, and the way to all of them
        assertTrue(shows(comments, "第二条") && shows(comments, "第一条"));
        // 求色号！ must not be among the comments shown.
        assertFalse(shows(comments, "求色号！"));
        assertTrue(shows(comments, "全部" + count + "条评论"));
    }

    // On a device the window's first focus (target SDK 25, in touch mode) goes on into the head, to its first list
    // of its own (the good's topics): the page stays at its top, the good's author in view.
    @Test
    public void theTopicsRowTakesNoFocusAwayFromTheAuthor() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodDetailActivity.class)
                .putExtra(GoodDetailActivity.EXTRA_GOOD_DETAIL_ID, 1L);
        GoodDetailActivity activity = Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().visible().get();
        await(() -> activity.findViewById(R.id.tvGoogTopic) != null);
        // Gives the topics list focus as a device's first focus would, then lets the main looper
        // run for a second so that any scroll this triggers can happen.
        activity.findViewById(R.id.rvGoodTopic).requestFocus();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(activity.findViewById(R.id.lvList).findViewById(R.id.tvName).getGlobalVisibleRect(new Rect()));
    }

    /**
     * Depth-first search of the view tree: true once any TextView's text contains the given text.
     * Visibility is not checked, so hidden views count too.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
