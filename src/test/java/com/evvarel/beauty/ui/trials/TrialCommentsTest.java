/*
 * Exercises trial 1's comment area against the local API server. Tests seed comments straight into
 * the store with comment, open the trial page with openTrial, and find rows with rowShowing, which
 * scrolls the list until a row holds the text. Replies are made by tapping a row, typing into the
 * EmojiCommentView and tapping send, then checking parent_id and reply_to_comment_id in the store.
 * The more-replies screen is built by hand from the intent the page records. touch sends a real
 * down and up through the window, so list-level touch handling is exercised rather than a click on
 * one view.
 */
package com.evvarel.beauty.ui.trials;

import static com.evvarel.beauty.ui.Person.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.beauty.Waits;
import com.evvarel.beauty.ui.Person;
import com.evvarel.beauty.ui.ScreenTexts;
import com.evvarel.beauty.ui.trials.comment.CommentMoreReplyActivity;
import com.evvarel.meiya.R;
import com.evvarel.meiya.library.comment.EmojiCommentView;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/**
 * A trial's discussion: comments and replies posted on the trial page reach the server; a comment
 * with more replies than the page shows opens the more-replies screen, which lists them all and
 * posts a reply to one of them.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialCommentsTest {
    @BeforeClass
    public static void server() throws Exception {
        // Started once for the class; every test seeds into and reads from this server's store.
        ApiServer.startAndConfigure();
    }

    /**
     * Returns the trial 1 page only after its header shows the title from the store, so comment
     * rows and the input are usable.
     */
    private static TrialDetailActivity openTrial() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrialDetailActivity.class)
                .putExtra(TrialDetailActivity.EXTRA_TRIAL_ID, 1L);
        final TrialDetailActivity page = Robolectric.buildActivity(TrialDetailActivity.class, intent).setup().visible().get();
        final View header = ((MyPtrWithRecyclerView) page.findViewById(R.id.myRecyclerView_trailDetail)).getHeaderView();
        final String title = ApiServer.store().first("trials", "id", 1).get("title").getAsString();
        Waits.until(() -> Person.sees(header.findViewById(R.id.tvTrialTitle), title));
        return page;
    }

    /** Scrolls down the list, as a person does, until a row shows the text. */
    private static View rowShowing(final RecyclerView list, final String text) throws Exception {
        // A one-slot array because the lambda can only capture effectively final locals but must
        // hand the found row back.
        final View[] row = new View[1];
        // Each failed check scrolls down 50 px. A row first laid out after 120 px of scrolling is
        // found on the fourth check, after three scrolls. The list never scrolls back up, so rows
        // above the current position are not found.
        Waits.until(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (ScreenTexts.contains(ScreenTexts.of(list.getChildAt(i)), text)) {
                    // Only attached children are searched, so the returned view is the row as laid
                    // out now.
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            list.scrollBy(0, 50);
            return false;
        });
        return row[0];
    }

    /**
     * Inserts a comment on trial 1 straight into the store, bypassing the app, and returns the
     * stored object, whose id callers read. A parent of 0 makes a top-level comment. Otherwise
     * both parent_id and reply_to_comment_id point at the parent. created_time is fixed.
     */
    private static JsonObject comment(long userId, long parent, String content) {
        JsonObject c = new JsonObject();
        c.addProperty("user_id", userId);
        c.addProperty("commentable_type", "Trial");
        c.addProperty("commentable_id", 1);
        c.addProperty("parent_id", parent);
        if (parent > 0) {
            c.addProperty("reply_to_comment_id", parent);
        }
        c.addProperty("content", content);
        c.addProperty("created_time", 1500020000);
        return ApiServer.store().insert("comments", c);
    }

    @Test
    public void commentsAndRepliesOnTheTrialPage() throws Exception {
        Person.signedIn();
        TrialDetailActivity page = openTrial();
        EmojiCommentView input = (EmojiCommentView) page.findViewById(R.id.commentView_trial);
        input.getEditText().setText("好想试试这款粉底");
        tap(input.getSendButton());
        // Waits for the stored row, then reads it once for its type and id.
        Waits.until(() -> ApiServer.store().first("comments", "content", "好想试试这款粉底") != null);
        JsonObject top = ApiServer.store().first("comments", "content", "好想试试这款粉底");
        assertEquals("Trial", top.get("commentable_type").getAsString());

        RecyclerView list = ((MyPtrWithRecyclerView) page.findViewById(R.id.myRecyclerView_trailDetail)).getRecyclerView();
        View row = rowShowing(list, "好想试试这款粉底");
        // a moment later, as a person taps again (the send button takes one tap a second)
        Thread.sleep(1000);
        // Tapping the reply count makes the next send a reply to this row's comment.
        tap(row.findViewById(R.id.replyCount));
        input.getEditText().setText("我也申请了");
        tap(input.getSendButton());
        Waits.until(() -> ApiServer.store().first("comments", "content", "我也申请了") != null);
        // The reply's parent_id must be the top comment's id.
        assertEquals(top.get("id").getAsLong(), ApiServer.store().first("comments", "content", "我也申请了").get("parent_id").getAsLong());
    }

    @Test
    public void moreRepliesListsThemAllAndRepliesToOne() throws Exception {
        Person.signedIn();
        // One top comment with four replies from user 2, which is enough for the row to show its
        // more-comments control, as asserted below.
        long top = comment(2, 0, "试用装什么时候发？").get("id").getAsLong();
        for (int i = 1; i <= 4; i++) {
            comment(2, top, "回复" + i);
        }
        TrialDetailActivity page = openTrial();
        RecyclerView list = ((MyPtrWithRecyclerView) page.findViewById(R.id.myRecyclerView_trailDetail)).getRecyclerView();
        View row = rowShowing(list, "试用装什么时候发？");
        View more = row.findViewById(R.id.morecomment);
        assertEquals(View.VISIBLE, more.getVisibility());
        tap(more);
        // Started with a plain startActivity, so it is read with getNextStartedActivity rather
        // than the for-result variant.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CommentMoreReplyActivity.class.getName(), next.getComponent().getClassName());

        CommentMoreReplyActivity replies = Robolectric.buildActivity(CommentMoreReplyActivity.class, next).setup().visible().get();
        RecyclerView replyList = ((MyPtrWithRecyclerView) replies.findViewById(R.id.myRecyclerView_commentMore)).getRecyclerView();
        // Found in list order, first the first reply and then the fourth further down, because
        // rowShowing only scrolls forward.
        rowShowing(replyList, "回复1");
        View fourth = rowShowing(replyList, "回复4");
        // Tapping a reply row makes it the reply target.
        tap(fourth);
        EmojiCommentView input = (EmojiCommentView) replies.findViewById(R.id.commentView_commentMore);
        input.getEditText().setText("下周就发");
        tap(input.getSendButton());
        Waits.until(() -> ApiServer.store().first("comments", "content", "下周就发") != null);
        JsonObject reply = ApiServer.store().first("comments", "content", "下周就发");
        // The new reply's parent is the top comment, while reply_to_comment_id must point at the
        // fourth reply itself.
        assertEquals(top, reply.get("parent_id").getAsLong());
        assertNotNull(ApiServer.store().first("comments", "id", reply.get("reply_to_comment_id").getAsLong(), "content", "回复4"));
    }

    // A tap on the list while writing: on the trial page it takes an empty reply back to the trial; on the
    // more-replies screen, while the keyboard is up, the list's frame takes it and the draft stays.
    @Test
    public void aTapOnTheListWhileWriting() throws Exception {
        Person.signedIn();
        // Seeds its own top comment with four replies, so the more-comments control appears on its
        // row.
        long top = comment(2, 0, "什么肤质适合？").get("id").getAsLong();
        for (int i = 1; i <= 4; i++) {
            comment(2, top, "答" + i);
        }
        TrialDetailActivity page = openTrial();
        EmojiCommentView input = (EmojiCommentView) page.findViewById(R.id.commentView_trial);
        View row = rowShowing(((MyPtrWithRecyclerView) page.findViewById(R.id.myRecyclerView_trailDetail)).getRecyclerView(), "什么肤质适合？");
        tap(row.findViewById(R.id.replyCount));
        // After the reply-count tap the hint names the comment being answered.
        assertEquals("回复 Lily", input.getEditText().getHint().toString());
        // touch goes through the window, so the list's own touch handling gets the event; the hint
        // must go back to commenting on the trial.
        touch(row.findViewById(R.id.comment));
        assertEquals("评论 楼主", input.getEditText().getHint().toString());

        tap(row.findViewById(R.id.morecomment));
        CommentMoreReplyActivity replies = Robolectric.buildActivity(CommentMoreReplyActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().visible().get();
        RecyclerView replyList = ((MyPtrWithRecyclerView) replies.findViewById(R.id.myRecyclerView_commentMore)).getRecyclerView();
        rowShowing(replyList, "答1");
        EmojiCommentView reply = (EmojiCommentView) replies.findViewById(R.id.commentView_commentMore);
        reply.getEditText().setText("油皮也行吗");
        // the keyboard comes up: the window is half as high
        View window = replies.getWindow().getDecorView();
        // Halving the decor view's height and laying it out again mimics the window resizing for
        // the keyboard.
        int half = window.getHeight() / 2;
        window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(half, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, window.getWidth(), half);
        // Scrolls by one row's height so the rows sit in a different place within the shrunken
        // frame.
        replyList.scrollBy(0, replyList.getChildAt(0).getHeight());
        // Any attached reply row containing this text matches; the first one found is touched.
        touch(rowShowing(replyList, "答"));
        // The typed draft must survive the touch.
        assertEquals("油皮也行吗", reply.getEditText().getText().toString());
    }

    /** A finger's tap on the part of the view shown, through the window. */
    private static void touch(View view) {
        // The centre of the view's visible part in window coordinates; a visible rect of (0,100)
        // to (200,300) gives (100,200).
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        float x = shown.exactCenterX(), y = shown.exactCenterY();
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, sent to the root so normal hit testing picks
        // the target.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper runs whatever the touch posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
