/*
 * Runs the learning-effect list and detail screens against the local API server, whose store the
 * tests both seed and inspect. Class setup starts the server and inserts two effects for tutorial
 * 2 by user 2, kept in static ids that later tests share. Some tests add further effects or
 * comments. Tests that sign in act as user 3, as the stored comment's user id shows, so user 2's
 * effects are not the user's own while those inserted for user 3 are. Two list tests destroy their
 * screen before ending.
 */
package cn.talrolor.meiya.main.v;

import static cn.talrolor.meiya.posts.PostsTestSupport.comment;
import static cn.talrolor.meiya.posts.PostsTestSupport.signIn;
import static cn.talrolor.meiya.posts.PostsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.talrolor.meiya.aa.widget.EmojInputLayout;
import cn.talrolor.meiya.aa.widget.MyPullToRefreshListView;
import cn.talrolor.meiya.common.m.Comment;
import cn.talrolor.meiya.common.m.Copy;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.google.gson.JsonArray;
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
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

/**
 * Main jobs: a tutorial's learning effects list shows the server's effects and deletes the user's own effect;
 * an effect's page shows it with its day, takes a comment, and deletes the user's own comment from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class LearningActivitiesTest {

    /**
     * The effect that the comment and date tests open.
     */
    private static long copyId;
    /**
     * A second effect, used only by the comment-deletion test, so its comments stay apart from
     * those on the first effect.
     */
    private static long otherCopyId;

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
        copyId = insertCopy(2, 2);
        otherCopyId = insertCopy(2, 2);
    }

    /** An effect as the upload screen makes it: a message and two images. */
    private static long insertCopy(int tutorialId, int userId) {
        // Builds the effect in the shape the store keeps and returns the id the store assigns.
        JsonObject copy = new JsonObject();
        copy.addProperty("tutorial_id", tutorialId);
        copy.addProperty("user_id", userId);
        copy.addProperty("message", "第一次画眉");
        // Created time is in seconds. The date test expects this value to show as 17-07-14.
        copy.addProperty("created_time", 1500020000L);
        JsonArray images = new JsonArray();
        for (int i = 0; i < 2; i++) {
            JsonObject image = new JsonObject();
            // Both images point at the same seeded file. Their priorities, 0 and 1, order them.
            image.addProperty("url", "/files/seed/tutorial2.png");
            image.addProperty("priority", i);
            images.add(image);
        }
        copy.add("images", images);
        // The store's insert returns the stored object with its assigned id filled in.
        return ApiServer.store().insert("copies", copy).get("id").getAsLong();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void theTutorialsEffectsAreListed() throws Exception {
        // The tutorial id travels as a string extra.
        Intent intent = new Intent().putExtra("extra_tutorial_id", "2");
        org.robolectric.android.controller.ActivityController<LearningListActivity> screen =
                Robolectric.buildActivity(LearningListActivity.class, intent).setup();
        LearningListActivity activity = screen.get();
        ListView list = ((MyPullToRefreshListView) activity.findViewById(R.id.learning_effect_list)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        // the pull header is a row of its own: wait for the effects' rows
        waitFor(() -> adapter.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only Copy items are counted. Header and footer rows hold other objects and are
            // skipped.
            if (adapter.getItem(i) instanceof Copy) shown.add(((Copy) adapter.getItem(i)).message);
        }
        List<String> effects = new ArrayList<>();
        // The expected messages are taken in store order, so the list must show tutorial 2's
        // effects in that same order.
        for (JsonObject c : ApiServer.store().where("copies", "tutorial_id", 2)) effects.add(c.get("message").getAsString());
        assertEquals(effects, shown);
        // closed, so it does not stay on the EventBus to take and show a later test's list answers
        screen.pause().stop().destroy();
    }

    @Test
    public void tappingAnEffectInTheListOpensItsPage() throws Exception {
        Intent intent = new Intent().putExtra("extra_tutorial_id", "2");
        org.robolectric.android.controller.ActivityController<LearningListActivity> screen =
                Robolectric.buildActivity(LearningListActivity.class, intent).setup().visible();
        LearningListActivity activity = screen.get();
        ListView list = ((MyPullToRefreshListView) activity.findViewById(R.id.learning_effect_list)).getRefreshableView();
        // Waits for a laid-out child below the headers. visible() above is what allows rows to be
        // laid out at all.
        waitFor(() -> list.getChildCount() > list.getHeaderViewsCount());
        android.view.View message = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.item_learn_makeup_message);
        int[] at = new int[2];
        message.getLocationInWindow(at);
        // The centre of the message view in window coordinates. For example, a view at (20, 300)
        // that is 200 wide and 40 high gives (120, 320).
        float x = at[0] + message.getWidth() / 2f;
        float y = at[1] + message.getHeight() / 2f;
        android.view.View decor = activity.getWindow().getDecorView();
        // A down event and then an up event 10 ms apart at the same point, sent through the decor
        // view. The list's own touch handling then has to turn them into an item click, unlike
        // performItemClick.
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(LearningDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The extra must carry the id of the effect in the tapped row, as a string.
        assertEquals(((Copy) list.getItemAtPosition(list.getPositionForView(message))).id + "", opened.getStringExtra("extra_copy_id"));
        screen.pause().stop().destroy();
    }

    @Test
    public void anEffectsPageShowsItAndTakesAComment() throws Exception {
        signIn();
        // extra_copy_id picks the effect, and id carries its tutorial id, 2.
        Intent intent = new Intent().putExtra("extra_copy_id", copyId + "").putExtra("id", "2");
        LearningDetailActivity activity = Robolectric.buildActivity(LearningDetailActivity.class, intent).setup().get();
        TextView content = (TextView) activity.findViewById(R.id.content);
        waitFor(() -> "第一次画眉".contentEquals(content.getText()));
        assertEquals("第一次画眉", content.getText().toString());
        // The delete button stays hidden because the effect belongs to user 2, not to the
        // signed-in user.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.delete_copy).getVisibility());

        EmojInputLayout input = (EmojInputLayout) activity.findViewById(R.id.input_layout);
        EditText box = input.getEditText();
        box.setText("画得真好");
        input.findViewById(R.id.btn_send).performClick();
        // Polls the server's store until a comment on this effect appears.
        waitFor(() -> ApiServer.store().first("comments", "commentable_type", "Copy", "commentable_id", copyId) != null);
        // the answer reaches the screen (it empties the box) before the next test's start
        waitFor(() -> box.length() == 0);

        JsonObject comment = ApiServer.store().first("comments", "commentable_type", "Copy", "commentable_id", copyId);
        assertNotNull(comment);
        assertEquals("画得真好", comment.get("content").getAsString());
        // User 3 is the signed-in user.
        assertEquals(3, comment.get("user_id").getAsInt());
    }

    @Test
    public void anEffectsPageShowsTheDayItWasMade() throws Exception {
        Intent intent = new Intent().putExtra("extra_copy_id", copyId + "").putExtra("id", "2");
        LearningDetailActivity activity = Robolectric.buildActivity(LearningDetailActivity.class, intent).setup().get();
        TextView content = (TextView) activity.findViewById(R.id.content);
        waitFor(() -> "第一次画眉".contentEquals(content.getText()));
        assertEquals("17-07-14", ((TextView) activity.findViewById(R.id.time)).getText().toString()); // 1500020000 s
    }

    @Test
    public void theUsersOwnCommentOnAnEffectIsDeletedFromTheServer() throws Exception {
        signIn();
        // Seeds a comment by user 3 on the second effect through the shared helper. The fourth
        // argument, 3, is the signed-in user, so the comment is the user's own.
        long ownId = comment("Copy", otherCopyId, 0, 3, "我的旧评论");
        Intent intent = new Intent().putExtra("extra_copy_id", otherCopyId + "").putExtra("id", "2");
        LearningDetailActivity activity = Robolectric.buildActivity(LearningDetailActivity.class, intent).setup().get();
        ListView list = ((MyPullToRefreshListView) activity.findViewById(R.id.body_list)).getRefreshableView();
        // More than two rows means the comments have arrived. The scan below starts at position 2.
        waitFor(() -> list.getCount() > 2);

        int position = -1;
        for (int i = 2; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Ids are compared after casting the stored long to int. If several rows match, the
            // last one wins, and the position stays -1 if none does.
            if (item instanceof Comment && ((Comment) item).id == (int) ownId) position = i;
        }
        // The row count before deleting, so the wait below can tell when the screen has dropped
        // the row.
        int shown = list.getCount();
        // Clicking the comment's row opens a dialog, and the newest dialog is taken to be it.
        list.performItemClick(null, position, 0);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.delete_comment).performClick();
        waitFor(() -> ApiServer.store().get("comments", ownId) == null);
        // Also waits for the list to shrink, so the screen has handled the answer before the test
        // ends.
        waitFor(() -> list.getCount() < shown);

        assertNull(ApiServer.store().get("comments", ownId));
    }

    @Test
    public void aCommentOnAnEffectShowsItsTextAsWritten() throws Exception {
        long copy = insertCopy(1, 2);
        // The text contains a '<', which the row must show literally.
        long id = comment("Copy", copy, 0, 2, "左眉<右眉, 再对称一点");
        Intent intent = new Intent().putExtra("extra_copy_id", copy + "").putExtra("id", "1");
        LearningDetailActivity activity = Robolectric.buildActivity(LearningDetailActivity.class, intent).setup().get();
        ListView list = ((MyPullToRefreshListView) activity.findViewById(R.id.body_list)).getRefreshableView();
        waitFor(() -> list.getCount() > 2);

        String shown = null;
        for (int i = 2; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Comment && ((Comment) item).id == (int) id) {
                // Builds the row through the adapter, so the check does not depend on which rows
                // are laid out.
                android.view.View row = list.getAdapter().getView(i, null, list);
                shown = ((TextView) row.findViewById(R.id.item_learning_detail_txt)).getText().toString();
            }
        }
        assertNotNull(shown);
        // contains rather than equals, so the row may hold more than the comment's text.
        assertTrue(shown, shown.contains("左眉<右眉, 再对称一点"));
    }

    @Test
    public void theUsersOwnEffectIsDeletedFromTheList() throws Exception {
        signIn();
        // An effect by the signed-in user. The final check expects the list to end empty, so this
        // must be tutorial 3's only effect.
        long ownId = insertCopy(3, 3);
        Intent intent = new Intent().putExtra("extra_tutorial_id", "3");
        LearningListActivity activity = Robolectric.buildActivity(LearningListActivity.class, intent).setup().visible().get();
        ListView list = ((MyPullToRefreshListView) activity.findViewById(R.id.learning_effect_list)).getRefreshableView();
        waitFor(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        // The first row after the headers, built through the adapter, holds the own effect's
        // delete button.
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.item_learn_makeup_delete_btn).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirmation dialog's button carries out the deletion.
        dialog.findViewById(R.id.tv_tv_update).performClick();
        waitFor(() -> ApiServer.store().get("copies", ownId) == null);

        assertNull(ApiServer.store().get("copies", ownId));
        // Waits until only header and footer rows remain, since the store can change before the
        // screen updates.
        waitFor(() -> list.getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals("删除成功.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getCount());
    }
}
