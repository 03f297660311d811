/*
 * Drives the post-detail screen for post 1 against a local API server started once for the class.
 * Tests sign in and seed comments through PostTestSupport, open the screen with open, and find
 * floors by their text with row, which rebuilds each adapter view on every call. Sheet taps go
 * through clickSheetItem and find on the latest dialog. settle pumps the main looper for a fixed
 * time when a test must show that the server did not change. Checks alternate between what the
 * screen shows and what the server's store holds.
 */
package com.evvarel.meiya.ui.post;

import static com.evvarel.meiya.MeiyaTestSupport.await;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.library.comment.EmojiCommentView;
import com.evvarel.meiya.library.list.ui.MyListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

/** A post's detail: its head, its floors, a new floor, and deleting one's own floor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class PostDetailActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    /**
     * Builds the screen fully through setup, with the post id as a string extra. There is no
     * visible() call, so views are not laid out.
     */
    static PostDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
                .putExtra(PostDetailActivity.EXTRA_POST_ID, "1");
        return Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
    }

    /**
     * The list is wrapped in a MyListView, and the inner ListView is the one holding the adapter.
     */
    static ListView list(PostDetailActivity activity) {
        return ((MyListView) activity.findViewById(R.id.lvList)).getListView();
    }

    /** The row showing the floor with the given text, or null. */
    static View row(ListView list, String content) {
        // Scans every adapter position, headers and footers included. Rows without tvComment are
        // skipped, and the first exact match wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView text = (TextView) row.findViewById(R.id.tvComment);
            // contentEquals compares the whole text, so a floor that only contains the given text
            // does not match.
            if (text != null && content.contentEquals(text.getText())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void aSignedInUserReadsThePostAndAddsAFloor() throws Exception {
        PostTestSupport.signIn();
        // Seeds a floor by user 2 before opening, so it arrives with the first load.
        PostTestSupport.comment(2, 0, "好整齐");
        final PostDetailActivity activity = open();
        final TextView title = (TextView) activity.findViewById(R.id.tvPostTitle);
        await(() -> "我的化妆台".contentEquals(title.getText()));
        await(() -> row(list(activity), "好整齐") != null);
        // this reading counts
        final TextView reads = (TextView) activity.findViewById(R.id.tvReadCount);
        // view_count is read fresh from the store on each poll, so the wait ends once the count
        // stored for this opening is the one shown.
        await(() -> ApiServer.store().get("posts", 1).get("view_count").getAsString().contentEquals(reads.getText()));

        EmojiCommentView input = (EmojiCommentView) activity.findViewById(R.id.cvComment);
        input.getEditText().setText("在哪买的柜子");
        input.getSendButton().performClick();

        // Waits first for the store to hold the new comment on post 1, then for the list to show
        // it.
        await(() -> !ApiServer.store().where("comments", "commentable_type", "Post", "commentable_id", 1, "content", "在哪买的柜子").isEmpty());
        await(() -> row(list(activity), "在哪买的柜子") != null);
    }

    @Test
    public void theTitleBarMenuIsOnScreenAndOpensTheShareSheet() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
                .putExtra(PostDetailActivity.EXTRA_POST_ID, "1");
        // visible() gives real sizes and window positions for the layout checks below.
        final PostDetailActivity activity = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().visible().get();
        final TextView title = (TextView) activity.findViewById(R.id.tvPostTitle);
        await(() -> "我的化妆台".contentEquals(title.getText()));

        // in the title bar, above the post and its floors, with something to see and tap
        ImageView menu = (ImageView) activity.findViewById(R.id.menu);
        assertNotNull(menu.getDrawable());
        int[] menuAt = new int[2];
        int[] listAt = new int[2];
        menu.getLocationInWindow(menuAt);
        activity.findViewById(R.id.lvList).getLocationInWindow(listAt);
        // The menu must have a size and must end above the list's top edge; index 1 of each array
        // is the y coordinate in the window.
        assertTrue(menu.getWidth() > 0 && menu.getHeight() > 0 && menuAt[1] + menu.getHeight() <= listAt[1]);
        menu.performClick();
        // ShadowDialog keeps the dialog created last, so the share sheet is expected to be that
        // dialog and showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cancellingTheDeleteSheetKeepsTheFloorAndDeletingRemovesIt() throws Exception {
        PostTestSupport.signIn();
        // The floor belongs to user 3, the user PostTestSupport signs in, so its row offers a
        // delete control.
        final int id = PostTestSupport.comment(3, 0, "我的楼层");
        final PostDetailActivity activity = open();
        await(() -> row(list(activity), "我的楼层") != null);

        row(list(activity), "我的楼层").findViewById(R.id.tvDelete).performClick();
        // After cancelling, settle runs queued work before the store is checked, so a delete sent
        // by mistake would already show.
        clickSheetItem("取消");
        settle();
        assertNotNull(ApiServer.store().get("comments", id));

        // The row is looked up again because row builds new views on each call.
        row(list(activity), "我的楼层").findViewById(R.id.tvDelete).performClick();
        clickSheetItem("删除");
        await(() -> ApiServer.store().get("comments", id) == null);
        await(() -> row(list(activity), "我的楼层") == null);
    }

    /** Taps the row with the given text in the bottom sheet shown last. */
    static void clickSheetItem(String text) {
        // The whole decor view of the dialog is searched, so any TextView with exactly this text
        // gets the tap. The assertion message names the missing text.
        Dialog sheet = ShadowDialog.getLatestDialog();
        View item = find(sheet.getWindow().getDecorView(), text);
        assertNotNull("no sheet item " + text, item);
        item.performClick();
    }

    /**
     * Depth-first search that returns the first view whose text matches exactly, or null when
     * nothing under view matches.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets queued work (a wrongly completed delete would go to the server) run before the store is checked. */
    static void settle() throws Exception {
        // Runs for a fixed 1.5 seconds of wall time, idling the main looper about every 50 ms, so
        // roughly 30 rounds. It never ends early.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
