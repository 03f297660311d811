/*
 * Tests the comment screen for a good, opened with the commentable type and id as extras, in
 * Robolectric against the API replacement. Each test signs in and waits for the RecyclerView
 * inside MyPtrWithRecyclerView to fill from the server. It then types into EmojiCommentView and
 * taps its send button, and looks the posted row up in the store by its content to check its
 * target or parent. The last test reaches the screen from the good's page instead and checks the
 * vertical order of bar, list and input.
 */
package com.evvarel.beauty.ui.comment;

import static com.evvarel.beauty.ui.Person.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.beauty.Waits;
import com.evvarel.beauty.ui.Person;
import com.evvarel.beauty.ui.good.detail.GoodDetailActivity;
import com.evvarel.meiya.R;
import com.evvarel.meiya.library.comment.EmojiCommentView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

/**
 * The comments of a good, opened from its page under the title bar: the list comes from the server, and a new comment is posted there.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Test
    public void listsTheGoodsCommentsAndPostsOne() throws Exception {
        Person.signedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
        intent.putExtra(CommentActivity.COMMENT_TABLE_TYPE, "Good");
        intent.putExtra(CommentActivity.COMMENT_TABLE_ID, 1L);
        intent.putExtra(CommentActivity.COMMENT_TABLE_NUMBER, 2L);
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();

        final RecyclerView list = ((MyPtrWithRecyclerView) activity.findViewById(R.id.myRecyclerView_comment)).getRecyclerView();
        // Reads the seeded comment count for good 1 from the store rather than hard-coding it; the
        // >= check tolerates adapter items beyond the comments themselves.
        final int seeded = ApiServer.store().where("comments", "commentable_type", "Good", "commentable_id", 1).size();
        // The adapter is null-checked because it may not be set when the wait starts.
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= seeded);

        EmojiCommentView input = (EmojiCommentView) activity.findViewById(R.id.edit_comment);
        input.getEditText().setText("色号是多少？");
        tap(input.getSendButton());
        Waits.until(() -> ApiServer.store().first("comments", "content", "色号是多少？") != null);
        // The new row is found by its unique text, and commentable_id 1 confirms it went to the
        // good named in the intent.
        assertEquals(1L, ApiServer.store().first("comments", "content", "色号是多少？").get("commentable_id").getAsLong());
    }

    // Reporting another user's comment does not make it the target of the next comment sent.
    @Test
    public void aCommentSentAfterAReportIsNoReply() throws Exception {
        Person.signedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
        intent.putExtra(CommentActivity.COMMENT_TABLE_TYPE, "Good");
        intent.putExtra(CommentActivity.COMMENT_TABLE_ID, 1L);
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().visible().get();
        final RecyclerView list = ((MyPtrWithRecyclerView) activity.findViewById(R.id.myRecyclerView_comment)).getRecyclerView();
        // Requires at least one laid-out child showing the target text, because the loop below
        // searches only the rows currently attached to the list.
        Waits.until(() -> list.getChildCount() > 0 && Person.sees(list, "是正红色"));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Person.sees(list.getChildAt(i), "是正红色")) {
                // Tapping a row with the target text opens a dialog of actions for that comment.
                tap(list.getChildAt(i));
            }
        }
        java.util.ArrayList<View> report = new java.util.ArrayList<>();
        // Finds the report option by its text in the latest dialog's window and taps the first
        // match.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(report, "举报", View.FIND_VIEWS_WITH_TEXT);
        tap(report.get(0));

        EmojiCommentView input = (EmojiCommentView) activity.findViewById(R.id.edit_comment);
        input.getEditText().setText("已经买了同款");
        tap(input.getSendButton());
        Waits.until(() -> ApiServer.store().first("comments", "content", "已经买了同款") != null);
        // parent_id 0 marks a top-level comment, so the reported comment did not become the reply
        // target.
        assertEquals(0L, ApiServer.store().first("comments", "content", "已经买了同款").get("parent_id").getAsLong());
    }

    @Test
    public void theGoodsCommentEntryOpensTheScreenWithItsTitleBarOnTop() throws Exception {
        Person.signedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodDetailActivity.class);
        intent.putExtra(GoodDetailActivity.EXTRA_GOOD_DETAIL_ID, 1L);
        GoodDetailActivity good = Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().visible().get();
        // Waits for the good's description text, which means the page's data has arrived before
        // the comment entry is tapped.
        Waits.until(() -> "这支口红颜色很正".contentEquals(((TextView) good.findViewById(R.id.collapsibleTextView)).getText()));
        tap(good.findViewById(R.id.tv_comment_goodDetail));
        // Builds the comment screen from the intent Robolectric recorded, so its extras are
        // exactly those the good page set.
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, shadowOf(good).getNextStartedActivity()).setup().visible().get();

        final RecyclerView list = ((MyPtrWithRecyclerView) comments.findViewById(R.id.myRecyclerView_comment)).getRecyclerView();
        final int count = ApiServer.store().where("comments", "commentable_type", "Good", "commentable_id", 1).size();
        Waits.until(() -> list.getAdapter().getItemCount() >= count);
        View bar = comments.findViewById(R.id.tool_bar_comment);
        // The bar title must include the store's comment count inside full-width parentheses.
        assertTrue(Person.sees(bar, "评论（" + count + "）"));
        // Comparing screen y positions checks the order from top to bottom: bar, then list, then
        // input.
        assertTrue(top(bar) < top(comments.findViewById(R.id.myRecyclerView_comment)));
        assertTrue(top(comments.findViewById(R.id.myRecyclerView_comment)) < top(comments.findViewById(R.id.edit_comment)));
    }

    private static int top(View view) {
        // getLocationOnScreen writes x at index 0 and y at index 1; only y is returned.
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        return xy[1];
    }
}
