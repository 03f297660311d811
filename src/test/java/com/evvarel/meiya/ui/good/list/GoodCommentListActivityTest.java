package com.evvarel.meiya.ui.good.list;

import static com.evvarel.meiya.MeiyaTestSupport.await;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.library.comment.EmojiCommentView;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.ui.good.list.listdetail.GoodCommentListActivity;
import com.evvarel.meiya.ui.post.PostTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** A good's comment list: the good's comments show, and a signed-in user adds one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class GoodCommentListActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    static boolean shows(ListView list, String content) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvDiscussContent);
            if (text != null && content.contentEquals(text.getText())) {
                return true;
            }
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
        await(() -> shows(list, "求色号！"));

        EmojiCommentView input = (EmojiCommentView) activity.findViewById(R.id.cvComment);
        input.getEditText().setText("色号是多少");
        input.getSendButton().performClick();

        await(() -> !ApiServer.store().where("comments", "commentable_type", "Good", "commentable_id", 1, "content", "色号是多少").isEmpty());
        await(() -> shows(list, "色号是多少"));
    }
}
