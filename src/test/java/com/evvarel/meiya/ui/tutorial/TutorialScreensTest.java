/*
 * Robolectric tests of the tutorial list and detail screens, run against the ApiServer, with
 * ShadowMediaPlayer's media info provider deciding what each video address holds. The list test
 * waits for rows and taps the first tutorial after the headers. It then builds the detail from the
 * intent the tap started and plays the video after the mobile-data confirm. openDetail builds a
 * detail screen directly from a tutorial id. The refusal test expects the error message and a
 * stopped player. The discussion test signs in, sends a comment and waits for it both in the
 * server store and in the list.
 */
package com.evvarel.meiya.ui.tutorial;

import static com.evvarel.meiya.MeiyaTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvarel.flexvideoview.FlexVideoView;
import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.model.Tutorial;
import com.evvarel.meiya.ui.tutorial.detail.TutorialDetailActivity;
import com.evvarel.meiya.ui.tutorial.list.TutorialListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import apiserver.ApiServer;

/** The tutorial list opens a tutorial; its detail shows it and plays its video. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class TutorialScreensTest {
    @BeforeClass
    public static void server() throws Exception {
        // Starts the server once for the class, since both screens load their content from it.
        ApiServer.startAndConfigure();
    }

    @Test
    public void aTutorialFromTheListShowsAndPlaysItsVideo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TutorialListActivity.class)
                .putExtra(TutorialListActivity.EXTRA_CATEGORY_ID, "1")
                .putExtra(TutorialListActivity.EXTRA_CATEGORY_NAME, "底妆");
        // The category id and name go in as extras, and the list loads that category's tutorials.
        TutorialListActivity list = Robolectric.buildActivity(TutorialListActivity.class, intent).setup().get();
        final ListView rows = ((MyListView) list.findViewById(R.id.lvList)).getListView();
        // The adapter counts header rows as items, so a count above the header count means at
        // least one tutorial has arrived.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount());
        // on screen: the list fills the page under the title bar and shows its rows
        await(() -> rows.getHeight() > 200 && rows.getChildCount() > 0);
        // Items are indexed with the headers first, so the first tutorial sits at the header
        // count; with one header, that is index 1.
        int first = rows.getHeaderViewsCount();
        final Tutorial tapped = (Tutorial) rows.getAdapter().getItem(first);
        // The row view is built from the adapter, and performItemClick runs the list's item click
        // listener with that position.
        rows.performItemClick(rows.getAdapter().getView(first, null, rows), first, first);

        // The tap starts the detail screen through the application, where the shadow records the
        // intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TutorialDetailActivity.class.getName(), next.getComponent().getClassName());
        TutorialDetailActivity detail = Robolectric.buildActivity(TutorialDetailActivity.class, next).setup().get();
        final TextView title = (TextView) detail.findViewById(R.id.tvTutorialName);
        // The title fills in after the detail loads, so the test waits until it matches the tapped
        // tutorial's title.
        await(() -> tapped.title.contentEquals(title.getText()));
        TextView like = (TextView) detail.findViewById(R.id.lbLike).findViewById(R.id.tvLike);
        // A text color with alpha 0 would hide the word, so any alpha above 0 passes.
        assertTrue("the like button's word can be read", Color.alpha(like.getCurrentTextColor()) > 0);

        // Every address the player is given holds a 60 s video.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        final View start = detail.findViewById(R.id.btnVideoStart);
        // The start button is awaited until visible before the tap, since it shows only after the
        // detail has set up its video.
        await(() -> start.getVisibility() == View.VISIBLE);
        start.performClick();
        // Not on Wi-Fi: playing on mobile data is confirmed first.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        final FlexVideoView player = (FlexVideoView) detail.findViewById(R.id.vvVideoView);
        await(player::isPlaying);
        // Once the video plays, the cover image is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.ivVideoCover).getVisibility());
    }

    /**
     * Builds a detail screen straight from a tutorial id, passed as a string in the id extra,
     * without going through the list.
     */
    private static TutorialDetailActivity openDetail(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TutorialDetailActivity.class)
                .putExtra(TutorialDetailActivity.EXTRA_TUTORIAL_ID, String.valueOf(id));
        return Robolectric.buildActivity(TutorialDetailActivity.class, intent).setup().get();
    }

    @Test
    public void aVideoNoAddressCanPlayEndsInTheCantPlayMessage() throws Exception {
        // The player refuses every address.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        TutorialDetailActivity detail = openDetail(1);
        final View start = detail.findViewById(R.id.btnVideoStart);
        await(() -> start.getVisibility() == View.VISIBLE);
        start.performClick();
        // The same mobile-data confirm as in the list test is accepted at once.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Each try reads the latest dialog and checks its message prefix. A missing dialog or
        // message keeps the wait going, so the confirm dialog seen earlier does not end it.
        await(() -> {
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            CharSequence message = shown == null ? null : shadowOf(shown).getMessage();
            return message != null && message.toString().startsWith("抱歉，网络出现异常");
        });
        // After the failure the start button shows again and the player is not playing.
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(false, ((FlexVideoView) detail.findViewById(R.id.vvVideoView)).isPlaying());
    }

    @Test
    public void aSignedInUserJoinsTheDiscussion() throws Exception {
        // Sending a comment is done as a signed-in user.
        com.evvarel.meiya.ui.post.PostTestSupport.signIn();
        TutorialDetailActivity detail = openDetail(2);
        final TextView title = (TextView) detail.findViewById(R.id.tvTutorialName);
        // Waiting for tutorial 2's title makes sure the detail has loaded before the comment is
        // typed.
        await(() -> "自然眉形".contentEquals(title.getText()));

        com.evvarel.meiya.library.comment.EmojiCommentView input =
                (com.evvarel.meiya.library.comment.EmojiCommentView) detail.findViewById(R.id.cvComment);
        input.getEditText().setText("学会了");
        input.getSendButton().performClick();

        // On the server side, the wait is for a comment row on Tutorial 2 with this content.
        await(() -> !ApiServer.store().where("comments", "commentable_type", "Tutorial", "commentable_id", 2, "content", "学会了").isEmpty());
        final ListView discussion = ((MyListView) detail.findViewById(R.id.lvList)).getListView();
        // On the client side, each try scans the list for a Comment item with the same text,
        // skipping items of other types.
        await(() -> {
            for (int i = 0; i < discussion.getAdapter().getCount(); i++) {
                Object item = discussion.getAdapter().getItem(i);
                if (item instanceof com.evvarel.meiya.model.Comment && "学会了".equals(((com.evvarel.meiya.model.Comment) item).content)) {
                    return true;
                }
            }
            return false;
        });
    }
}
