/*
 * Tests the comment detail screen against a local API server. openThreadOfReply finds the seed's
 * reply with parent 1 on a good, builds a Comment with its ids and a TUTORIAL type extra, and
 * polls until the first list row has its content view. The tests compare the listed ids with the
 * server's replies in store order, check that a row with no quote hides its quote layout, and
 * check that a reply in a post's thread shows its text.
 */
package cn.talrolor.meiya.posts.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.common.m.Comment;
import cn.talrolor.meiya.posts.PostsTestSupport;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** Comment detail job: a reply on a good opens its thread, loaded from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class CommentDetailActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /** Opens the thread of the seed's reply on a good, as a tutorial's comment list does, until its rows show. */
    private static MyListView openThreadOfReply() throws Exception {
        // The first stored comment on a Good whose parent is 1. If the seed holds none, reply is
        // null and the next lines throw.
        JsonObject reply = ApiServer.store().first("comments", "commentable_type", "Good", "parent_id", 1);
        // Only the id, parent, commentable id and type are set; every other field keeps Comment's
        // defaults.
        Comment comment = new Comment();
        comment.id = reply.get("id").getAsInt();
        comment.parentId = reply.get("parent_id").getAsInt();
        comment.commentableId = reply.get("commentable_id").getAsInt();
        comment.commentableType = "Good";
        Intent intent = new Intent(APP.getInstance(), CommentDetailActivity.class)
                .putExtra("COMMENTDETAIL_COMMENT", comment).putExtra("COMMENTDETAIL_TYPE", "TUTORIAL");
        CommentDetailActivity activity = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
        MyListView list = (MyListView) activity.findViewById(R.id.lvList);
        // Polls up to 500 times at 10 ms until row 0 exists and contains R.id.content, so a bare
        // child without that view does not end the wait.
        for (int i = 0; i < 500 && (list.getListView().getChildCount() == 0
                || list.getListView().getChildAt(0).findViewById(R.id.content) == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return list;
    }

    @Test
    public void theThreadOfAReplyShowsTheServersReplies() throws Exception {
        ListAdapter adapter = openThreadOfReply().getListView().getAdapter();
        List<Integer> replies = new ArrayList<>();
        // Collects the ids in store order, so the equality below checks both the set of replies
        // and their order.
        for (JsonObject c : ApiServer.store().where("comments", "commentable_type", "Good", "parent_id", 1)) {
            replies.add(c.get("id").getAsInt());
        }
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) shown.add(((Comment) adapter.getItem(i)).id);
        // Without this, an empty server result and an empty list would pass the equality.
        assertFalse(replies.isEmpty());
        assertEquals(replies, shown);
    }

    /** A comment shown without a quoted comment has no quote line under its text. */
    @Test
    public void aCommentWithoutAQuoteShowsNoQuoteLine() throws Exception {
        android.widget.ListView list = openThreadOfReply().getListView();
        android.view.View row = list.getChildAt(0);
        // Both checks hold only if the quote layout itself is GONE and the quote text is not shown
        // through any parent.
        assertEquals(android.view.View.GONE, row.findViewById(R.id.reply_layout).getVisibility());
        assertFalse(row.findViewById(R.id.reply_content).isShown());
    }

    /** In a post's thread, a reply to the floor itself (no reply-to user) shows its text. */
    @Test
    public void aReplyWithoutAReplyToUserShowsItsText() throws Exception {
        // A top-level floor by user 2 on post 1, then a reply to that floor by user 3 that names
        // no reply-to user.
        long floor = PostsTestSupport.comment("Post", 1, 0, 2, "求同款链接");
        PostsTestSupport.comment("Post", 1, floor, 3, "在专柜买的");
        Comment comment = new Comment();
        comment.id = (int) floor;
        comment.commentableId = 1;
        comment.commentableType = "Post";
        // No COMMENTDETAIL_TYPE extra here, unlike openThreadOfReply.
        Intent intent = new Intent(APP.getInstance(), CommentDetailActivity.class).putExtra("COMMENTDETAIL_COMMENT", comment);
        android.widget.ListView list = ((MyListView) Robolectric.buildActivity(CommentDetailActivity.class, intent)
                .setup().get().findViewById(R.id.lvList)).getListView();
        // Waits until at least two items exist, and position 1 is then read as the reply.
        PostsTestSupport.waitFor(() -> list.getAdapter().getCount() > 1);
        // getView with a null convertView builds a new row from the adapter, so the check does not
        // depend on position 1 being laid out on screen.
        android.view.View reply = list.getAdapter().getView(1, null, list);
        // contains rather than equals, so other text in the same view does not fail the check.
        assertTrue(((android.widget.TextView) reply.findViewById(R.id.value)).getText().toString().contains("在专柜买的"));
    }
}
