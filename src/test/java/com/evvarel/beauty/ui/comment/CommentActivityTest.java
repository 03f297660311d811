package com.evvarel.beauty.ui.comment;

import static com.evvarel.beauty.ui.Person.tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.beauty.Waits;
import com.evvarel.beauty.ui.Person;
import com.evvarel.meiya.R;
import com.evvarel.meiya.library.comment.EmojiCommentView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/**
 * The comments of a good: the list comes from the server, and a new comment is posted there.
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
        final int seeded = ApiServer.store().where("comments", "commentable_type", "Good", "commentable_id", 1).size();
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= seeded);

        EmojiCommentView input = (EmojiCommentView) activity.findViewById(R.id.edit_comment);
        input.getEditText().setText("色号是多少？");
        tap(input.getSendButton());
        Waits.until(() -> ApiServer.store().first("comments", "content", "色号是多少？") != null);
        assertEquals(1L, ApiServer.store().first("comments", "content", "色号是多少？").get("commentable_id").getAsLong());
    }
}
