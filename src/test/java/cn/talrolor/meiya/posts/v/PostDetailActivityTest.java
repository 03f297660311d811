/*
 * Robolectric tests of the comment thread in PostDetailActivity, run against the local ApiServer.
 * Each test signs in and seeds comments on post 1 through PostsTestSupport.comment. It then opens
 * the detail screen from the intent startById queues and polls until the seeded comment shows in
 * the list. rowOf finds a comment by rendering each row fresh and matching its content text.
 * Deleting, replying and the more-replies link are driven through a row's buttons, and results are
 * checked in the list, in dialogs and toasts, or in the server's store.
 */
package cn.talrolor.meiya.posts.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import cn.talrolor.meiya.aa.widget.EmojInputLayout;
import cn.talrolor.meiya.aa.widget.LinearListView;
import cn.talrolor.meiya.aa.widget.MyPullToRefreshListView;
import cn.talrolor.meiya.posts.PostsTestSupport;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.view.PtrListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** Post detail jobs: the user's own comment under a post is deleted from its delete dialog; a reply to a comment shows under it; a comment's stored replies show under it when the post opens, the rest through its 更多 link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class PostDetailActivityTest {

    /**
     * Started once for the class, so all three tests add comments to the same store.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /** The list row that shows this comment text, or -1. */
    static int rowOf(ListView list, String content) {
        for (int i = 0; i < list.getCount(); i++) {
            TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.content);
            if (text != null && content.equals(text.getText().toString())) return i;
        }
        return -1;
    }

    @Test
    public void theUsersOwnCommentIsDeletedFromTheListAndTheServer() throws Exception {
        PostsTestSupport.signIn();
        // A top-level comment (parent 0) on post 1 by user 3; the returned id is used to check the
        // store for it after the delete.
        final long ownId = PostsTestSupport.comment("Post", 1, 0, 3, "我的帖子评论");
        PostDetailActivity.startById(RuntimeEnvironment.getApplication(), 1);
        PostDetailActivity activity = Robolectric.buildActivity(PostDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        final ListView list = ((PtrListView) activity.findViewById(R.id.list)).getListView();
        // Comments load asynchronously.
        PostsTestSupport.waitFor(() -> rowOf(list, "我的帖子评论") >= 0);

        // The button sits on a freshly rendered row, yet its click still opens the activity's
        // delete dialog, as the next line checks.
        list.getAdapter().getView(rowOf(list, "我的帖子评论"), null, list).findViewById(R.id.delete_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // tv_tv_update is the dialog's confirm.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tv_update).performClick();
        // The server deletion and the list refresh can finish at different times, so wait for
        // both.
        PostsTestSupport.waitFor(() -> ApiServer.store().get("comments", ownId) == null && rowOf(list, "我的帖子评论") < 0);

        assertNull(ApiServer.store().get("comments", ownId));
        assertTrue(rowOf(list, "我的帖子评论") < 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aReplyToACommentShowsUnderIt() throws Exception {
        PostsTestSupport.signIn();
        // The comment is by user 2, so the reply goes under someone else's comment.
        PostsTestSupport.comment("Post", 1, 0, 2, "这个色号好看");
        PostDetailActivity.startById(RuntimeEnvironment.getApplication(), 1);
        PostDetailActivity activity = Robolectric.buildActivity(PostDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        final ListView list = ((PtrListView) activity.findViewById(R.id.list)).getListView();
        PostsTestSupport.waitFor(() -> rowOf(list, "这个色号好看") >= 0);

        // The reply button points the emoji input at this comment; the text typed next is sent as
        // a reply to it.
        list.getAdapter().getView(rowOf(list, "这个色号好看"), null, list).findViewById(R.id.reply_button).performClick();
        EmojInputLayout input = (EmojInputLayout) activity.findViewById(R.id.comment);
        input.getEditText().setText("我也想买");
        input.findViewById(R.id.btn_send).performClick();
        // The success toast marks the reply as stored.
        PostsTestSupport.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

        // The row is rendered again after success; its reply text starts with the replier's name
        // and a colon, and startsWith allows for more text after it.
        android.view.View row = list.getAdapter().getView(rowOf(list, "这个色号好看"), null, list);
        assertTrue(((TextView) row.findViewById(R.id.content_view)).getText().toString().startsWith("小美: 我也想买"));
    }

    @Test
    public void aCommentsRepliesShowUnderItAndItsMoreLinkListsThemAll() throws Exception {
        PostsTestSupport.signIn();
        // The id of this top-level comment becomes the parent of the next four comments.
        long floor = PostsTestSupport.comment("Post", 1, 0, 2, "求同款链接");
        for (int i = 1; i <= 4; i++) PostsTestSupport.comment("Post", 1, floor, 3, "链接" + i);
        PostDetailActivity.startById(RuntimeEnvironment.getApplication(), 1);
        ActivityController<PostDetailActivity> detail = Robolectric.buildActivity(PostDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible();
        final ListView list = ((PtrListView) detail.get().findViewById(R.id.list)).getListView();
        PostsTestSupport.waitFor(() -> rowOf(list, "求同款链接") >= 0);

        android.view.View row = list.getAdapter().getView(rowOf(list, "求同款链接"), null, list);
        // Only three of the four replies show inline, and the link counts the rest: 4 − 3 = 1
        // gives 更多1条评论.
        assertEquals(3, ((LinearListView) row.findViewById(R.id.childList)).getChildCount());
        assertEquals("更多1条评论", ((TextView) row.findViewById(R.id.more_replies)).getText().toString());
        row.findViewById(R.id.more_replies).performClick();
        ActivityController<CommentsMoreReplyActivity> more = Robolectric.buildActivity(CommentsMoreReplyActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible();
        // Waits until the more-replies screen's page counter has moved past 1, taken here as the
        // sign that its first page has loaded.
        PostsTestSupport.waitFor(() -> more.get().page > 1);
        ListView replies = ((MyPullToRefreshListView) more.get().findViewById(R.id.listview_comments_moreteply)).getRefreshableView();
        // Subtracting the header and footer views leaves only reply rows, which must be all four.
        assertEquals(4, replies.getCount() - replies.getHeaderViewsCount() - replies.getFooterViewsCount());
        // Destroys both activities so neither outlives the test.
        more.pause().stop().destroy();
        detail.pause().stop().destroy();
    }
}
