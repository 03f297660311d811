/*
 * Tests the comment list screen of a good against a local API server that is started once for the
 * class. Each test signs in, opens GoodCommentListActivity with a good id extra, and uses await
 * with the shows helper to poll until the list renders the expected comment. One test seeds a
 * single comment straight into the server store, deletes it through the row's dialog using the
 * recursive click helper, and waits for the empty view. The other sends a comment through the
 * emoji input and waits until it is both stored on the server and shown in the list.
 */
package com.evvarel.meiya.ui.good.list;

import static com.evvarel.meiya.MeiyaTestSupport.await;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.library.comment.EmojiCommentView;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.ui.good.list.listdetail.GoodCommentListActivity;
import com.evvarel.meiya.ui.post.PostTestSupport;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

/** A good's comment list: the good's comments show, and a signed-in user adds one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class GoodCommentListActivityTest {
    /**
     * Both tests run against the server started here, so they share the store that holds seeded
     * and posted comments.
     */
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    /**
     * Builds each adapter row with no convertView and reads its tvDiscussContent. Rows without
     * that view, such as headers, give null and are skipped. Returns true on the first match and
     * false for an empty adapter. The list must already have an adapter. It works as a polling
     * condition because the list fills asynchronously.
     */
    static boolean shows(ListView list, String content) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvDiscussContent);
            // contentEquals compares the characters of the CharSequence directly, so styled text
            // still matches plain text.
            if (text != null && content.contentEquals(text.getText())) {
                return true;
            }
        }
        return false;
    }

    // The user deletes the only comment on good 2: the list says it has no comments.
    @Test
    public void deletingTheLastCommentSaysThereAreNone() throws Exception {
        PostTestSupport.signIn();
        JsonObject comment = new JsonObject();
        // The comment is written straight into the server's comments table for good 2, so the
        // activity has to load it from the server.
        comment.addProperty("user_id", 3);
        comment.addProperty("commentable_type", "Good");
        comment.addProperty("commentable_id", 2);
        comment.addProperty("content", "唯一的评论");
        ApiServer.store().insert("comments", comment);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodCommentListActivity.class)
                .putExtra(GoodCommentListActivity.EXTRA_GOODID, 2L);
        // visible() attaches the window; without it isShown on the empty view could never become
        // true.
        GoodCommentListActivity activity = Robolectric.buildActivity(GoodCommentListActivity.class, intent).setup().visible().get();
        final ListView list = ((MyListView) activity.findViewById(R.id.lvList)).getListView();
        await(() -> shows(list, "唯一的评论"));
        // The first data row sits after the header views, so its position equals the header count;
        // with one header, the comment is at position 1.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        // The row click is expected to open a dialog; its decor view is searched for the option
        // whose text is 删除.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        final View empty = activity.findViewById(R.id.layoutDiscussEmpty);
        await(() -> empty.isShown());
        assertTrue(empty instanceof TextView && ((TextView) empty).getText().toString().startsWith("还没有评论"));
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string. It returns
     * that view's performClick result. If the match has no listener, performClick gives false and
     * the parent loop goes on to later siblings.
     */
    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        // The instanceof check in the loop condition makes a non-matching leaf view end at once
        // with false.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (click(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void theGoodsCommentsShowAndANewOneIsStored() throws Exception {
        PostTestSupport.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodCommentListActivity.class)
                .putExtra(GoodCommentListActivity.EXTRA_GOODID, 1L)
                .putExtra(GoodCommentListActivity.EXTRA_IsAddComment, true);
        GoodCommentListActivity activity = Robolectric.buildActivity(GoodCommentListActivity.class, intent).setup().get();
        final ListView list = ((MyListView) activity.findViewById(R.id.lvList)).getListView();
        // 求色号！ is expected to be among the comments already on good 1 in the server's data.
        await(() -> shows(list, "求色号！"));

        EmojiCommentView input = (EmojiCommentView) activity.findViewById(R.id.cvComment);
        input.getEditText().setText("色号是多少");
        input.getSendButton().performClick();

        // Two waits in order: first the server must hold a comment on good 1 with the typed text,
        // then the list must have refreshed to show it.
        await(() -> !ApiServer.store().where("comments", "commentable_type", "Good", "commentable_id", 1, "content", "色号是多少").isEmpty());
        await(() -> shows(list, "色号是多少"));
    }
}
