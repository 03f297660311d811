/*
 * Tests the viewer's side of a live room against the local API server, opening OnlineLiveActivity
 * on rooms seeded through LiveTestSupport with status 1, 2 or 3. Some tests act as the viewer
 * through the emoji comment box; others act as the host through LiveTestSupport.call with the
 * host's session and rely on the room's comment socket to carry those changes to the screen. Those
 * tests first wait until that socket, read by reflection from the comment fragment, is connected.
 * Further tests cover recreating the activity, the socket's query string, refused content, the
 * paused picture and the finish screen for a stopped room.
 */
package com.evvarel.meiya.ui.live;

import static com.evvarel.meiya.MeiyaTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.library.comment.EmojiCommentView;
import com.evvarel.meiya.ui.live.comment.OnlineLiveCommentFragment;
import com.evvarel.meiya.ui.live.finish.LiveFinishActivity;
import com.evvarel.meiya.ui.live.online.OnlineLiveActivity;
import com.evvarel.meiya.ui.live.online.video.LiveVideoFragment;

import io.socket.client.Manager;
import io.socket.client.Socket;

import java.lang.reflect.Field;
import java.net.URLEncoder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** A viewer in a live room: the host, the comments, and the room's states from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class OnlineLiveActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    /**
     * setup() runs create through resume; the room id goes under the extra key shared by the live
     * screens.
     */
    private static OnlineLiveActivity open(int roomId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineLiveActivity.class)
                .putExtra(LiveRoomActivity.EXTRA_ROOM_ID, roomId);
        return Robolectric.buildActivity(OnlineLiveActivity.class, intent).setup().get();
    }

    @Test
    public void viewerSeesTheHostAndSendsAComment() throws Exception {
        LiveTestSupport.signIn(false);
        final int roomId = LiveTestSupport.room(1);
        OnlineLiveActivity activity = open(roomId);
        final TextView host = (TextView) activity.findViewById(R.id.tvLiveUserName);
        await(() -> "Lily".contentEquals(host.getText()));

        activity.findViewById(R.id.btnComment).performClick();
        EmojiCommentView input = (EmojiCommentView) activity.findViewById(R.id.cvComment);
        // The comment button reveals the hidden input, which must be visible before the test types
        // into it.
        assertEquals(View.VISIBLE, input.getVisibility());
        input.getEditText().setText("好看");
        input.getSendButton().performClick();

        // The row appears in the store only after the server accepts the send; the list count of 1
        // then shows the sent comment exactly once.
        await(() -> !ApiServer.store().where("live_messages", "live_room_id", roomId, "content", "好看").isEmpty());
        final RecyclerView comments = (RecyclerView) activity.findViewById(R.id.rvLiveComment);
        await(() -> comments.getAdapter().getItemCount() == 1);
        // on screen: the video fills the room and the comment shows over it
        input.hideKeyboard();
        // These checks run after the keyboard is hidden: the video must be taller than 400 px and
        // the list taller than 100 px, with its one row laid out as a child.
        await(() -> activity.findViewById(R.id.vvVideoView).getHeight() > 400 && comments.getHeight() > 100
                && comments.getChildCount() == 1);
    }

    @Test
    public void aViewerHearsTheHostsCommentAndTheRoomsStop() throws Exception {
        LiveTestSupport.signIn(false);
        final int roomId = LiveTestSupport.room(1);
        final OnlineLiveActivity activity = open(roomId);
        // Waiting for the connected socket first keeps the host's message from being posted before
        // the viewer is listening for it.
        await(() -> commentSocketConnected(activity));

        // the host, on her own device, writes in the room and then ends the live
        String host = LiveTestSupport.hostSession();
        // The message is sent over HTTP with the host's session header, type 0 and URL-encoded
        // content; the viewer's screen is not told about it directly.
        LiveTestSupport.call("POST", "/v2/live_messages?live_room_id=" + roomId + "&type=0&content="
                + URLEncoder.encode("欢迎来到直播间", "UTF-8"), host);
        final RecyclerView comments = (RecyclerView) activity.findViewById(R.id.rvLiveComment);
        // on screen: the room's list shows her row, her name before her words
        await(() -> comments.getChildCount() == 1 && comments.getChildAt(0).isShown()
                && "Lily   欢迎来到直播间".equals(((TextView) comments.getChildAt(0).findViewById(R.id.tvLiveComment)).getText().toString()));

        // Setting status 3 stops the room; the viewer has to learn this from the server and then
        // close itself.
        LiveTestSupport.call("PUT", "/v1/live-rooms/" + roomId + "?status=3", host);
        await(activity::isFinishing);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveFinishActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aTurnedRoomKeepsOneVideoAndOneCommentLayer() throws Exception {
        LiveTestSupport.signIn(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineLiveActivity.class)
                .putExtra(LiveRoomActivity.EXTRA_ROOM_ID, LiveTestSupport.room(1));
        // The controller is kept, rather than only the activity, so that recreate() can be called
        // on it.
        ActivityController<OnlineLiveActivity> controller = Robolectric.buildActivity(OnlineLiveActivity.class, intent).setup();
        // turning the phone makes the room again from its saved state
        controller.recreate();
        // After recreation, two fragments of either kind would mean the restored fragment was kept
        // and a new one was added on top of it.
        int videos = 0;
        int commentLayers = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveVideoFragment) videos++;
            if (f instanceof OnlineLiveCommentFragment) commentLayers++;
        }
        assertEquals(1, videos);
        assertEquals(1, commentLayers);
    }

    /** Whether the room's comment socket is connected (the fragment keeps it to itself). */
    private static boolean commentSocketConnected(OnlineLiveActivity activity) throws Exception {
        // A missing comment fragment or an unset field gives null, which counts as not connected.
        Socket socket = commentSocket(activity);
        return socket != null && socket.connected();
    }

    /**
     * The field is looked up by its name as a string, so renaming mCommentSocket makes
     * getDeclaredField throw; only the first comment fragment found is used.
     */
    private static Socket commentSocket(OnlineLiveActivity activity) throws Exception {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OnlineLiveCommentFragment) {
                Field field = OnlineLiveCommentFragment.class.getDeclaredField("mCommentSocket");
                field.setAccessible(true);
                return (Socket) field.get(f);
            }
        }
        return null;
    }

    @Test
    public void theCommentSocketNamesItsRoom() throws Exception {
        LiveTestSupport.signIn(false);
        int roomId = LiveTestSupport.room(1);
        OnlineLiveActivity activity = open(roomId);
        await(() -> commentSocketConnected(activity));
        // opts is a private field of the socket.io client's Manager; io() returns the manager
        // behind the socket, and query holds the connection's query string.
        Field opts = Manager.class.getDeclaredField("opts");
        opts.setAccessible(true);
        String query = ((Manager.Options) opts.get(commentSocket(activity).io())).query;
        // For room 5 the query must start with "room_id=5&user_id="; the query itself is the
        // failure message.
        assertTrue(query, query.startsWith("room_id=" + roomId + "&user_id="));
    }

    @Test
    public void aCommentWithAForbiddenWordIsNotSent() throws Exception {
        LiveTestSupport.signIn(false);
        final int roomId = LiveTestSupport.room(1);
        OnlineLiveActivity activity = open(roomId);
        activity.findViewById(R.id.btnComment).performClick();
        EmojiCommentView input = (EmojiCommentView) activity.findViewById(R.id.cvComment);
        // The server is expected to refuse this text, and the toast below reports the refusal.
        input.getEditText().setText("这是违禁词");
        input.getSendButton().performClick();

        // equals is used on the literal, so a null result from a missing toast simply keeps the
        // wait going.
        await(() -> "发送失败，内容含有敏感字符".equals(ShadowToast.getTextOfLatestToast()));
        // The whole room has no messages, not just none with this content.
        assertTrue(ApiServer.store().where("live_messages", "live_room_id", roomId).isEmpty());
    }

    @Test
    public void aPausedRoomShowsItsPausePictureAndDoesNotPlay() throws Exception {
        // No one signs in here; a status of 2 marks the room as paused, and room() gives it a
        // pause picture URL.
        OnlineLiveActivity activity = open(LiveTestSupport.room(2));
        final View picture = activity.findViewById(R.id.ivLiveMessageImage);
        await(() -> picture.getVisibility() == View.VISIBLE);
        // isInPlaybackState false shows that the video view never started playing.
        assertFalse(((com.evvarel.flexvideoview.FlexVideoView) activity.findViewById(R.id.vvVideoView)).isInPlaybackState());
    }

    @Test
    public void aStoppedRoomClosesAndOpensTheFinishScreenWithTheHost() throws Exception {
        LiveTestSupport.signIn(false);
        // With status 3 the viewer screen closes by itself shortly after it opens.
        final OnlineLiveActivity activity = open(LiveTestSupport.room(3));
        await(activity::isFinishing);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveFinishActivity.class.getName(), next.getComponent().getClassName());

        LiveFinishActivity finish = Robolectric.buildActivity(LiveFinishActivity.class, next).setup().get();
        final View follow = finish.findViewById(R.id.fbFollow);
        // The follow button shows once the host's details have loaded on the finish screen.
        await(() -> follow.getVisibility() == View.VISIBLE);
    }
}
