/*
 * Exercises the trial screen against the local API server. A Before hook deletes the seed user's
 * shares and trial applications, so every test starts from the same state. openTrial launches
 * trial 1 through the screen's own start call and waits for its title view; share drives the share
 * dialog until the server records a share. The tests compare the screen with the server's trial
 * row, and check that applying without a share is refused. They also follow both recipient paths
 * (an address already kept, or one added through RecipientsActivity, then confirmed) to exactly
 * one stored application, and delete the user's own comment. The steps must run in order: sign in,
 * open, share, apply.
 */
package cn.talrolor.meiya.posts.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talrolor.meiya.aa.application.AccountManager;
import cn.talrolor.meiya.common.m.Recipients;
import cn.talrolor.meiya.common.m.User;
import cn.talrolor.meiya.posts.PostsTestSupport;
import cn.talrolor.meiya.trial.ConfirmRecipientDialog;
import cn.talrolor.meiya.trial.NewRecipientsDialog;
import cn.talrolor.meiya.trial.RecipientsActivity;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.Before;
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

/**
 * Trials job: a trial opened by id shows the server's trial on screen; applying needs a share of it first, then
 * the recipient it goes to (confirmed, or added when the user has none).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class TrialsActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /** The seed user (id 3) starts each test without shares or applications. */
    @Before
    public void noSharesOrApplications() {
        // For each table, the rows are found by user id 3 and removed one by one by their id.
        // Other users' rows stay in place, so only user 3's counts start at zero.
        for (String table : new String[]{"shares", "trial_applications"}) {
            for (JsonObject row : ApiServer.store().where(table, "user_id", 3)) {
                ApiServer.store().remove(table, row.get("id").getAsLong());
            }
        }
    }

    /** Opens trial 1 as a notification or favourite does, until its row shows. */
    private static TrialsActivity openTrial() throws Exception {
        TrialsActivity.startTrialActivity(RuntimeEnvironment.getApplication(), 1);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // visible() attaches the window, so later onScreen and width checks measure views that
        // have been laid out. The wait ends once trial_title can be found.
        final TrialsActivity activity = Robolectric.buildActivity(TrialsActivity.class, started).setup().visible().get();
        PostsTestSupport.waitFor(() -> activity.findViewById(R.id.trial_title) != null);
        return activity;
    }

    /** Shares the trial to Weibo from its share button, as a person would, until the server has the share. */
    private static void share(TrialsActivity activity) throws Exception {
        activity.findViewById(R.id.btn_share).performClick();
        // The latest dialog after the share button is the share sheet, and its Weibo entry sends
        // the share. The wait looks for any Trial share by user 3, which the Before hook has just
        // removed.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weibo).performClick();
        PostsTestSupport.waitFor(() -> ApiServer.store().count("shares", "shareable_type", "Trial", "user_id", 3) > 0);
    }

    /**
     * The recipient has only a name, a phone and a street. It serves both as the address kept on
     * the user and as the result handed back in place of RecipientsActivity.
     */
    private static Recipients recipient() {
        Recipients recipient = new Recipients();
        recipient.name = "小美";
        recipient.phone = "13800000001";
        recipient.streetAddress = "文三路1号";
        return recipient;
    }

    private static Dialog awaitDialog(final Class<? extends Dialog> type) throws Exception {
        // The poll waits until the latest dialog is of the wanted class and is showing. The
        // assertion that follows makes a wait that ran out fail here, with a type check, rather
        // than at a later cast or click.
        PostsTestSupport.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(type.isInstance(ShadowDialog.getLatestDialog()));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aTrialShowsTheServersTrialOpenForApplying() throws Exception {
        TrialsActivity activity = openTrial();

        JsonObject trial = ApiServer.store().get("trials", 1);
        assertEquals(trial.get("title").getAsString(), ((TextView) activity.findViewById(R.id.trial_title)).getText().toString());
        assertEquals(trial.get("notice").getAsString(), ((TextView) activity.findViewById(R.id.trial_alert)).getText().toString());
        // A visible timer together with an enabled apply button is how the test reads the trial as
        // still open for applying.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_timer).getVisibility());
        assertTrue(activity.findViewById(R.id.btn_apply).isEnabled());
        assertTrue(PostsTestSupport.onScreen(activity.findViewById(R.id.trial_title)));
        assertTrue(PostsTestSupport.onScreen(activity.findViewById(R.id.btn_apply)));
        // the comment input spans the screen
        ViewGroup input = (ViewGroup) activity.findViewById(R.id.main_input_layout);
        assertEquals(input.getWidth(), input.getChildAt(0).getWidth());
    }

    @Test
    public void applyingWithoutAShareIsRefused() throws Exception {
        PostsTestSupport.signIn();
        TrialsActivity activity = openTrial();

        activity.findViewById(R.id.btn_apply).performClick();
        // The test waits for the refusal toast, then checks that trial 1 has no stored application
        // from anyone.
        PostsTestSupport.waitFor(() -> "请先分享再来申请试用哦".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("请先分享再来申请试用哦", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ApiServer.store().count("trial_applications", "trial_id", 1));
    }

    @Test
    public void aSharedTrialIsAppliedForOnceItsRecipientIsConfirmed() throws Exception {
        PostsTestSupport.signIn();
        // One recipient is written onto the stored user before the screen opens. Applying then
        // shows the confirm dialog directly instead of going through the add path.
        User user = AccountManager.getDefaultInstance().getUser(); // an address kept earlier, as settings keeps it
        user.recipients = new ArrayList<>(Collections.singletonList(recipient()));
        AccountManager.getDefaultInstance().updateUser(user);
        TrialsActivity activity = openTrial();
        share(activity);

        activity.findViewById(R.id.btn_apply).performClick();
        Dialog confirm = awaitDialog(ConfirmRecipientDialog.class);
        assertEquals("小美", ((TextView) confirm.findViewById(R.id.nick_view)).getText().toString());
        // The main looper runs for 200 ms of simulated time. After that, the dialog's decor view
        // must have no pending layout request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(confirm.getWindow().getDecorView().isLayoutRequested()); // laid out, not again on every pass
        confirm.findViewById(R.id.recipients_complete_confirm).performClick();
        PostsTestSupport.waitFor(() -> "申请成功啦耐心等待结果".equals(ShadowToast.getTextOfLatestToast()));

        // Exactly one application for trial 1 by user 3 shows that the confirm sent a single
        // request.
        assertEquals(1, ApiServer.store().count("trial_applications", "trial_id", 1, "user_id", 3));
        assertEquals("申请成功啦耐心等待结果", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutARecipientOneIsAddedThenConfirmedForTheApplication() throws Exception {
        PostsTestSupport.signIn();
        TrialsActivity activity = openTrial();
        share(activity);

        activity.findViewById(R.id.btn_apply).performClick();
        // With no recipient kept, the apply click shows NewRecipientsDialog. Its OK button starts
        // RecipientsActivity, which is read from the activity's shadow.
        awaitDialog(NewRecipientsDialog.class).findViewById(R.id.recipients_ok).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecipientsActivity.class.getName(), add.getComponent().getClassName());

        // RESULT_OK, with the recipient in EXTRA_RECIPIENT, is delivered as though
        // RecipientsActivity had finished. The trial screen must then show the confirm dialog for
        // that address.
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra(RecipientsActivity.EXTRA_RECIPIENT, recipient()));
        awaitDialog(ConfirmRecipientDialog.class).findViewById(R.id.recipients_complete_confirm).performClick();
        PostsTestSupport.waitFor(() -> ApiServer.store().count("trial_applications", "trial_id", 1, "user_id", 3) == 1);

        assertEquals(1, ApiServer.store().count("trial_applications", "trial_id", 1, "user_id", 3));
    }

    /** The user's own comment on the trial shows its delete; the delete takes it off the list and the server. */
    @Test
    public void theUsersOwnCommentIsDeleted() throws Exception {
        PostsTestSupport.signIn();
        // The comment is created directly on the server for trial 1 by user 3, and its id is kept
        // for the deletion check.
        final long ownId = PostsTestSupport.comment("Trial", 1, 0, 3, "想试试这款");
        cn.talrolor.meiya.aa.base.p.VolleyManager.getInstance().getCache().clear(); // the earlier tests' answer without it
        final TrialsActivity activity = openTrial();
        final android.widget.ListView list = (android.widget.ListView) activity.listView.getRefreshableView();
        // A count above 1 means the comment row has arrived after the trial's row. Selecting the
        // position after it scrolls the comment into layout, so its delete button can be found.
        PostsTestSupport.waitFor(() -> activity.adapter.getCount() > 1);
        list.setSelection(list.getHeaderViewsCount() + 1); // scrolled down to the comment under the trial
        PostsTestSupport.waitFor(() -> PostsTestSupport.onScreen(list.findViewById(R.id.delete_button)));

        assertEquals("想试试这款", ((TextView) list.findViewById(R.id.content)).getText().toString());
        list.findViewById(R.id.delete_button).performClick();
        // The looper is idled so the dialog opened by the delete button is showing before its
        // confirm view is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tv_update).performClick();
        // The deletion is checked on both sides: the server row is gone, and the adapter is back
        // to the single trial row.
        PostsTestSupport.waitFor(() -> ApiServer.store().get("comments", ownId) == null && activity.adapter.getCount() == 1);

        assertNull(ApiServer.store().get("comments", ownId));
        assertEquals(1, activity.adapter.getCount());
    }
}
