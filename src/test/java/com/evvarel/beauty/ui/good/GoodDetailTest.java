package com.evvarel.beauty.ui.good;

import static com.evvarel.beauty.ui.Person.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.widget.TextView;

import com.evvarel.beauty.Waits;
import com.evvarel.beauty.data.model.Token;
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

import apiserver.ApiServer;

/**
 * A good's page shows on screen the good the server has, and likes and comments made there reach the server.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodDetailTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    private static GoodDetailActivity open(long goodId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodDetailActivity.class);
        intent.putExtra(GoodDetailActivity.EXTRA_GOOD_DETAIL_ID, goodId);
        return Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().visible().get();
    }

    @Test
    public void showsTheGoodAndItsCommentsThenLikesAndComments() throws Exception {
        Token token = Person.signedIn();
        final long userId = Long.parseLong(token.userId);
        // the seed user already likes good 1 (seed.json), where a tap takes the like back: start from no like
        for (com.google.gson.JsonObject l : ApiServer.store().where("likes", "user_id", userId, "likeable_type", "Good", "likeable_id", 1L)) {
            ApiServer.store().remove("likes", l.get("id").getAsLong());
        }
        final GoodDetailActivity activity = open(1);
        final TextView content = (TextView) activity.findViewById(R.id.collapsibleTextView);
        Waits.until(() -> "这支口红颜色很正".contentEquals(content.getText()));
        // the good's picture is on screen (its text lies below it on a small screen)
        Waits.until(() -> activity.findViewById(R.id.vpGoodImage).getGlobalVisibleRect(new Rect()));
        assertTrue(((TextView) activity.findViewById(R.id.tv_comment_goodDetail)).getText().length() > 0);

        final int likesBefore = ApiServer.store().where("likes", "user_id", userId).size();
        tap(activity.findViewById(R.id.likeView_goodDetail));
        Waits.until(() -> ApiServer.store().where("likes", "user_id", userId).size() == likesBefore + 1);

        EmojiCommentView commentView = (EmojiCommentView) activity.findViewById(R.id.commentView_goodDetail);
        commentView.getEditText().setText("好看！");
        tap(commentView.getSendButton());
        Waits.until(() -> ApiServer.store().first("comments", "content", "好看！") != null);
        assertEquals(1L, ApiServer.store().first("comments", "content", "好看！").get("commentable_id").getAsLong());
    }
}
