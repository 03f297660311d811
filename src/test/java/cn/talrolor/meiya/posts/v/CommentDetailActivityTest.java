package cn.talrolor.meiya.posts.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.common.m.Comment;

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

    @Test
    public void theThreadOfAReplyShowsTheServersReplies() throws Exception {
        JsonObject reply = ApiServer.store().first("comments", "commentable_type", "Good", "parent_id", 1);
        Comment comment = new Comment();
        comment.id = reply.get("id").getAsInt();
        comment.parentId = reply.get("parent_id").getAsInt();
        comment.commentableId = reply.get("commentable_id").getAsInt();
        comment.commentableType = "Good";
        Intent intent = new Intent(APP.getInstance(), CommentDetailActivity.class)
                .putExtra("COMMENTDETAIL_COMMENT", comment).putExtra("COMMENTDETAIL_TYPE", "TUTORIAL");
        CommentDetailActivity activity = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
        ListAdapter adapter = ((MyListView) activity.findViewById(R.id.lvList)).getListView().getAdapter();
        for (int i = 0; i < 500 && adapter.getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        List<Integer> replies = new ArrayList<>();
        for (JsonObject c : ApiServer.store().where("comments", "commentable_type", "Good", "parent_id", 1)) {
            replies.add(c.get("id").getAsInt());
        }
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) shown.add(((Comment) adapter.getItem(i)).id);
        assertFalse(replies.isEmpty());
        assertEquals(replies, shown);
    }
}
