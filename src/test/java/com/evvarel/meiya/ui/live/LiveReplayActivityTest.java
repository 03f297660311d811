/*
 * Tests the replay screen for a stopped room seeded by LiveTestSupport.room(3), whose host is user
 * 2. The first test adds comments at 0 and 40 seconds and advances the main looper one second per
 * await pass, expecting exactly one listed comment, the one at 0 s, while the replay is near its
 * start. The second test replaces the room's videos with an empty array and expects the processing
 * message, while the host's name still loads.
 */
package com.evvarel.meiya.ui.live;

import static com.evvarel.meiya.MeiyaTestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.ui.live.replay.LiveReplayActivity;
import com.google.gson.JsonArray;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import apiserver.ApiServer;

/** The replay of a finished live shows the comments made up to the video's position. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class LiveReplayActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Test
    public void showsTheHostAndOnlyTheCommentsUpToThePosition() throws Exception {
        int roomId = LiveTestSupport.room(3);
        // Comments are written straight into the store with their offset in seconds; the poster is
        // always user 3.
        LiveTestSupport.comment(roomId, 0, "开始了");
        // At 40 s this comment lies beyond the position the replay reaches during the wait, so it
        // must not be listed.
        LiveTestSupport.comment(roomId, 40, "后面的");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveReplayActivity.class)
                .putExtra(LiveRoomActivity.EXTRA_ROOM_ID, roomId);
        LiveReplayActivity activity = Robolectric.buildActivity(LiveReplayActivity.class, intent).setup().get();

        final TextView host = (TextView) activity.findViewById(R.id.tvLiveUserName);
        await(() -> "Lily".contentEquals(host.getText()));
        final RecyclerView comments = (RecyclerView) activity.findViewById(R.id.rvLiveComment);
        // The list follows the replay once a second.
        await(() -> {
            // Each pass moves the main looper's clock on by one second so the once-a-second
            // refresh can run; the check then needs exactly one item, the comment at 0 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return comments.getAdapter().getItemCount() == 1;
        });
    }

    @Test
    public void aConvertedReplayWithoutItsVideoSaysItIsBeingProcessed() throws Exception {
        int roomId = LiveTestSupport.room(3);
        // add under the existing key replaces room()'s one-video array with an empty one, while
        // video_status stays 1.
        ApiServer.store().get("live_rooms", roomId).add("videos", new JsonArray());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveReplayActivity.class)
                .putExtra(LiveRoomActivity.EXTRA_ROOM_ID, roomId);
        LiveReplayActivity activity = Robolectric.buildActivity(LiveReplayActivity.class, intent).setup().get();

        final TextView message = (TextView) activity.findViewById(R.id.tvLiveMessage);
        await(() -> "正在处理回放视频，请稍候".contentEquals(message.getText()));
        final TextView host = (TextView) activity.findViewById(R.id.tvLiveUserName);
        // The host's name is still fetched and shown even though there is no video to play.
        await(() -> "Lily".contentEquals(host.getText()));
    }
}
