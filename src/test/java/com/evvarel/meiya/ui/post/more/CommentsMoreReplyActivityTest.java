/*
 * Checks a floor's full reply list under Robolectric against a local API server. The test clears
 * lists loaded earlier, signs in, and seeds a floor by user 2 with four replies directly in the
 * store. It opens post 1's detail, finds the floor's more-replies control, and builds the reply
 * screen from the intent that click started. It then waits for the last reply, checks the floor
 * label in the head, sends a reply, and waits for that reply both in the store and on screen. The
 * helpers lists and contains search each adapter row's texts by substring.
 */
package com.evvarel.meiya.ui.post.more;

import static com.evvarel.meiya.MeiyaTestSupport.await;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvarel.meiya.MeiyaTestSupport;
import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.library.comment.EmojiCommentView;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.ui.post.PostDetailActivity;
import com.evvarel.meiya.ui.post.PostTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/** A floor with more replies than its row shows: "all replies" opens them, and a reply joins them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class CommentsMoreReplyActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    /**
     * Builds every adapter row anew with a null convertView, so header and footer rows are
     * searched too.
     */
    private static boolean lists(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (contains(row, text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches by substring, so the text may be only part of a longer string in the row.
     */
    private static boolean contains(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().contains(text);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void allRepliesOpenFromTheFloorAndAReplyJoinsThem() throws Exception {
        // Forgets lists loaded by other tests, so the detail loads again and includes the floor
        // seeded below.
        MeiyaTestSupport.forgetLoadedLists();
        PostTestSupport.signIn();
        int floor = PostTestSupport.comment(2, 0, "楼层有很多回复");
        // Four replies whose parent_id is the floor's id, numbered 1 to 4 in their text.
        for (int i = 1; i <= 4; i++) {
            PostTestSupport.comment(2, floor, "回复" + i);
        }
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
                .putExtra(PostDetailActivity.EXTRA_POST_ID, "1");
        final PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        final ListView floors = ((MyListView) detail.findViewById(R.id.lvList)).getListView();
        await(() -> lists(floors, "楼层有很多回复"));
        View more = null;
        // The loop stops at the first row showing the floor's text. The await above has already
        // seen that text, so a row is found.
        for (int i = 0; i < floors.getAdapter().getCount() && more == null; i++) {
            View row = floors.getAdapter().getView(i, null, floors);
            if (contains(row, "楼层有很多回复")) {
                more = row.findViewById(R.id.tvMoreReply);
            }
        }
        more.performClick();

        // The reply screen's intent is read from the application's shadow.
        android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommentsMoreReplyActivity activity = Robolectric.buildActivity(CommentsMoreReplyActivity.class, next).setup().get();
        final ListView replies = ((MyListView) activity.findViewById(R.id.lvList)).getListView();
        // Waiting for the fourth reply shows the screen lists all replies, not just those the
        // floor's row showed.
        await(() -> lists(replies, "回复4"));
        // its head names the floor: the post's first comment
        assertTrue(((TextView) activity.findViewById(R.id.tvTime)).getText().toString().startsWith("1楼"));

        // Reply is tapped on the screen itself, so the stored reply's parent_id must equal the
        // floor's id.
        activity.findViewById(R.id.tvReply).performClick();
        EmojiCommentView input = (EmojiCommentView) activity.findViewById(R.id.cvComment);
        input.getEditText().setText("我也想知道");
        input.getSendButton().performClick();

        await(() -> !ApiServer.store().where("comments", "parent_id", floor, "content", "我也想知道").isEmpty());
        await(() -> lists(replies, "我也想知道"));
    }
}
