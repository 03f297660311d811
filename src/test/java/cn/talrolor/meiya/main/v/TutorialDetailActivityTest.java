/*
 * Drives the tutorial detail screen for tutorial 1 against a local API server that is started once
 * for the whole class, signing in the seed user before each open. The helpers open the screen and
 * wait until the seed title and the start button show. One variant first clears the Volley cache
 * and waits out the loading spinner, and tapStart waits for the player to replace its progress
 * bar. The tests check the waiting and playing states, the pause on leaving or on opening share,
 * how a comment renders, the share menu's report entry and the report row the server stores.
 */
package cn.talrolor.meiya.main.v;

import static cn.talrolor.meiya.posts.PostsTestSupport.comment;
import static cn.talrolor.meiya.posts.PostsTestSupport.onScreen;
import static cn.talrolor.meiya.posts.PostsTestSupport.signIn;
import static cn.talrolor.meiya.posts.PostsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.talrolor.meiya.tutorial.TutorialDetailActivity;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/**
 * Tutorial detail job: the tutorial shows on screen with its video waiting behind its cover; a tap on start plays it, and
 * leaving the screen or opening the share menu pauses it until the user comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class TutorialDetailActivityTest {

    /**
     * One server serves every test in the class, so rows one test inserts remain for the tests
     * that run after it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /**
     * Only VISIBLE counts: INVISIBLE and GONE both give false, and unlike isShown the parents'
     * visibility is not consulted. An id missing from the layout makes findViewById return null,
     * and this then throws.
     */
    private static boolean shown(TutorialDetailActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Signs in first so the screen loads as user 3. It then waits until the title holds tutorial
     * 1's seed title and the start button shows, which means the detail answer has been bound to
     * the views.
     */
    private static ActivityController<TutorialDetailActivity> openTutorialOne() throws Exception {
        signIn();
        // visible() attaches the window, which the onScreen checks need because they require a
        // non-empty global visible rect.
        ActivityController<TutorialDetailActivity> controller = Robolectric.buildActivity(TutorialDetailActivity.class,
                new Intent().putExtra("id", "1")).setup().visible();
        TextView title = (TextView) controller.get().findViewById(R.id.title);
        // The lambda reads the title's text again on every poll. If the wait runs out, waitFor
        // just returns, and the assertions that follow are what fail.
        waitFor(() -> "五分钟通勤妆".contentEquals(title.getText()) && shown(controller.get(), R.id.btn_video_start));
        return controller;
    }

    /** Tutorial 1 fresh from the server, its comments shown: no answer of it is left for a later test's looper. */
    private static ActivityController<TutorialDetailActivity> openTutorialOneSettled() throws Exception {
        // Without this, Volley could serve an answer cached by an earlier test, so clearing it
        // forces the request to reach the server.
        cn.talrolor.meiya.aa.base.p.VolleyManager.getInstance().getCache().clear();
        ActivityController<TutorialDetailActivity> controller = openTutorialOne();
        // The loading indicator hides when the request has ended, so after this no answer from it
        // is still pending.
        waitFor(() -> !shown(controller.get(), R.id.progress_loading));
        return controller;
    }

    /**
     * Playing is reached once the buffering bar pb_video_2 has gone and the video view shows. The
     * tests assert that state right after this returns.
     */
    private static void tapStart(TutorialDetailActivity activity) throws Exception {
        activity.findViewById(R.id.btn_video_start).performClick();
        waitFor(() -> !shown(activity, R.id.pb_video_2) && shown(activity, R.id.vv_video_view));
    }

    @Test
    public void theTutorialShowsAndItsVideoPlaysOnStart() throws Exception {
        TutorialDetailActivity activity = openTutorialOne().get();
        assertEquals("五分钟通勤妆", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // onScreen also needs room inside the window, which holds only because openTutorialOne
        // made the activity visible.
        assertTrue(onScreen(activity.findViewById(R.id.title)) && onScreen(activity.findViewById(R.id.btn_video_start)));
        // waiting: the cover and the start button, no player
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_video_cover_2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.vv_video_view).getVisibility());

        // After the tap, all four views are checked: the player shows, and the start button, the
        // cover and the buffering bar are gone.
        tapStart(activity);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.vv_video_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_video_start).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_video_cover_2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pb_video_2).getVisibility());
    }

    @Test
    public void leavingTheScreenOrOpeningShareSuspendsPlaybackUntilReturn() throws Exception {
        ActivityController<TutorialDetailActivity> controller = openTutorialOne();
        TutorialDetailActivity activity = controller.get();
        tapStart(activity);

        // pause() runs onPause synchronously, so the start button is already back by the next line
        // without any looper wait.
        controller.pause();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_video_start).getVisibility());
        // After resume the button hides only once queued work has run, hence the wait before the
        // assertion.
        controller.resume();
        waitFor(() -> !shown(activity, R.id.btn_video_start));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_video_start).getVisibility());

        activity.findViewById(R.id.share_btn).performClick();
        // A condition that is never true keeps waitFor idling the main looper every 10 ms until
        // its 15-second deadline, so every task the share click posted has run before the button
        // is checked.
        waitFor(() -> false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_video_start).getVisibility());
        // getLatestDialog returns the most recently shown dialog, here the share menu that the
        // click opened. Dismissing it is what should bring playback back.
        android.app.Dialog share = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        share.dismiss();
        waitFor(() -> !shown(activity, R.id.btn_video_start));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_video_start).getVisibility());
    }

    /** A comment that quotes no other comment shows no quote line under its text. */
    @Test
    public void aCommentWithoutAQuoteShowsNoQuoteLine() throws Exception {
        // Stores a top-level comment (parent 0) by user 2 on tutorial 1 before the screen opens,
        // so the comment list loads it.
        comment("Tutorial", 1, 0, 2, "学会了");
        cn.talrolor.meiya.aa.base.p.VolleyManager.getInstance().getCache().clear(); // the earlier tests' answer without it
        final android.view.ViewGroup list = (android.view.ViewGroup) openTutorialOne().get().findViewById(R.id.discuss_list);
        // findViewById on the list finds the first content view in its rows, and the next
        // assertion confirms it belongs to the comment just added.
        waitFor(() -> list.findViewById(R.id.item_discuss_content) != null);

        assertEquals("学会了", ((TextView) list.findViewById(R.id.item_discuss_content)).getText().toString());
        // isShown is false when the quote view or any of its parents is hidden, so this passes
        // however the row hides it.
        assertFalse(list.findViewById(R.id.item_discuss_reply_content).isShown());
    }

    /** The share menu's entry that reports someone else's tutorial says 举报, not 复制链接. */
    @Test
    public void theShareMenuEntryThatReportsSaysSo() throws Exception {
        // The settled open ensures that no detail answer is still pending, so the dialog fetched
        // after the click is the share menu.
        ActivityController<TutorialDetailActivity> controller = openTutorialOneSettled();
        controller.get().findViewById(R.id.share_btn).performClick();
        // The entry keeps the id copy_link, so only the text assertion tells a report entry from a
        // copy-link one.
        TextView entry = (TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.copy_link);
        assertTrue(entry.isShown());
        assertEquals("举报", entry.getText().toString());
        controller.pause().stop().destroy(); // off the EventBus before the next test's tutorial answers
    }

    /** Reporting the tutorial from the share menu reports the tutorial, not the post with its id. */
    @Test
    public void aReportFromTheShareMenuNamesTheTutorial() throws Exception {
        ActivityController<TutorialDetailActivity> controller = openTutorialOneSettled();
        controller.get().findViewById(R.id.share_btn).performClick();
        // Clicking the entry sends the report, and the success toast is the signal waited for
        // before the server is queried.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.copy_link).performClick();
        waitFor(() -> "举报成功".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));

        // The count filters on reportable_id 1, type "Tutorial" and user 3, the signed-in seed
        // user. Exactly one means one report was stored and it was typed as a tutorial.
        assertEquals(1, ApiServer.store().count("reports", "reportable_id", 1, "reportable_type", "Tutorial", "user_id", 3));
        // Same teardown as the previous test, so this activity is off the EventBus before any
        // later answer arrives.
        controller.pause().stop().destroy();
    }
}
