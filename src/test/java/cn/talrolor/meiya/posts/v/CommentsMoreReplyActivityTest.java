/*
 * Tests the more-replies screen against an API server that runs in the same process and is started
 * once for the whole class, so its store is shared by every test. Each test takes the first
 * top-level comment on a Good from the store and launches the activity through its own start
 * helper. It then waits for the first page of replies to load. Rows are read through the list's
 * adapter, skipping header and footer views, and are compared with store queries. Signing in is
 * what lets the reply and delete tests post and remove comments as the test user.
 */
package cn.talrolor.meiya.posts.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.talrolor.meiya.aa.widget.MyPullToRefreshListView;
import cn.talrolor.meiya.aa.widget.EmojInputLayout;
import cn.talrolor.meiya.common.m.Comment;
import cn.talrolor.meiya.posts.PostsTestSupport;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.google.gson.Gson;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** More replies job: a comment's "more replies" screen shows the comment and the server's replies to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class CommentsMoreReplyActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test, so all tests share one server and one store.
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    private static Comment topComment() {
        // A parent_id of 0 marks a top-level comment, and first returns the earliest match.
        JsonObject parent = ApiServer.store().first("comments", "commentable_type", "Good", "parent_id", 0);
        Comment comment = new Gson().fromJson(parent, Comment.class);
        // The comment is handed over with an empty, non-null children list, so reply rows checked
        // later cannot be ones passed in with it.
        comment.children = new ArrayList<>();
        // with its author, as the lists that open this screen hand it over
        comment.user = new Gson().fromJson(ApiServer.store().get("users", comment.userId), cn.talrolor.meiya.common.m.User.class);
        return comment;
    }

    private static CommentsMoreReplyActivity open(Comment comment) throws Exception {
        // Under Robolectric, start only records the intent on the application.
        // getNextStartedActivity picks that intent up, and buildActivity runs the lifecycle with
        // it.
        CommentsMoreReplyActivity.start(RuntimeEnvironment.getApplication(), comment.commentableId, comment, "Good");
        final CommentsMoreReplyActivity activity = Robolectric.buildActivity(CommentsMoreReplyActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // page moves past 1 once the first page of replies has loaded. Reading the list before
        // that would find no reply rows.
        PostsTestSupport.waitFor(() -> activity.page > 1);
        return activity;
    }

    @Test
    public void theCommentHeadsItsRepliesFromTheServer() throws Exception {
        Comment comment = topComment();
        CommentsMoreReplyActivity activity = open(comment);
        ListView list = ((MyPullToRefreshListView) activity.findViewById(R.id.listview_comments_moreteply)).getRefreshableView();
        ListAdapter rows = list.getAdapter();

        // Adapter positions count header views too, and the comment itself is the last header
        // view, at index headers − 1.
        TextView header = (TextView) rows.getView(list.getHeaderViewsCount() - 1, null, list).findViewById(R.id.content);
        assertEquals(comment.content, header.getText().toString());
        List<Integer> replies = new ArrayList<>();
        // The store returns replies in its own order, and the equality check below requires the
        // list to keep that same order.
        for (JsonObject c : ApiServer.store().where("comments", "commentable_type", "Good", "parent_id", comment.id)) {
            replies.add(c.get("id").getAsInt());
        }
        List<Integer> shown = new ArrayList<>();
        // The bounds skip headers and footers. For example, with 1 header, 3 replies and 1 footer
        // the count is 5, and i runs from 1 to 3.
        for (int i = list.getHeaderViewsCount(); i < rows.getCount() - list.getFooterViewsCount(); i++) {
            shown.add(((Comment) rows.getItem(i)).id);
        }
        // Without this check, an empty store and an empty list would still pass as equal.
        assertFalse(replies.isEmpty());
        assertEquals(replies, shown);
        assertEquals(2, activity.page);
    }

    /** Until a reply is begun, the bottom holds the back bar and not the input. */
    @Test
    public void theBottomBarShowsUntilAReplyIsBegun() throws Exception {
        CommentsMoreReplyActivity activity = open(topComment());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.input_layout).getVisibility());
        assertTrue(PostsTestSupport.onScreen(activity.findViewById(R.id.backbutton)));
    }

    /** A reply from the header button goes to the server as a reply to this comment. */
    @Test
    public void aReplyIsStoredUnderTheComment() throws Exception {
        PostsTestSupport.signIn();
        final Comment comment = topComment();
        CommentsMoreReplyActivity activity = open(comment);

        ListView list = ((MyPullToRefreshListView) activity.findViewById(R.id.listview_comments_moreteply)).getRefreshableView();
        // The reply button lives in the comment's header view, and clicking it is what swaps the
        // hidden input in for the back bar.
        list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list).findViewById(R.id.btnCommentsReply).performClick();
        EmojInputLayout input = (EmojInputLayout) activity.findViewById(R.id.input_layout);
        assertEquals(android.view.View.VISIBLE, input.getVisibility());
        input.getEditText().setText("我也想知道色号");
        input.findViewById(R.id.btn_send).performClick();
        // Posting is asynchronous, and the success toast is the signal that the server has
        // answered.
        PostsTestSupport.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject reply = ApiServer.store().first("comments", "content", "我也想知道色号");
        assertEquals((int) comment.id, reply.get("parent_id").getAsInt());
        assertEquals(comment.commentableId.intValue(), reply.get("commentable_id").getAsInt());
        assertEquals("Good", reply.get("commentable_type").getAsString());
        // 3 is the id the test expects for the signed-in user.
        assertEquals(3, reply.get("user_id").getAsInt());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    /** The list position of the comment with this id, or -1. */
    private static int positionOf(ListView list, long id) {
        // Positions include header and footer views, so items that are not a Comment are skipped.
        // The first match wins.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Comment && ((Comment) item).id == id) return i;
        }
        return -1;
    }

    /** The user's own reply opens the delete dialog; its delete takes the reply off the list and the server. */
    @Test
    public void theUsersOwnReplyIsDeleted() throws Exception {
        PostsTestSupport.signIn();
        Comment comment = topComment();
        // The reply is inserted before the screen opens, so it arrives with the first page. It
        // belongs to user 3, the signed-in user, which makes it the user's own reply.
        final long ownId = PostsTestSupport.comment("Good", comment.commentableId, comment.id, 3, "我的回复");
        CommentsMoreReplyActivity activity = open(comment);
        final ListView list = ((MyPullToRefreshListView) activity.findViewById(R.id.listview_comments_moreteply)).getRefreshableView();

        list.performItemClick(null, positionOf(list, ownId), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tv_update).performClick();
        // The server delete and the row removal can finish at different moments, so the wait needs
        // both before asserting.
        PostsTestSupport.waitFor(() -> ApiServer.store().get("comments", ownId) == null && positionOf(list, ownId) < 0);

        assertNull(ApiServer.store().get("comments", ownId));
        assertEquals(-1, positionOf(list, ownId));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
