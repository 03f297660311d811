/*
 * Drives the host's screens and the room-link check against the local API server, with
 * LiveTestSupport signing in user 3 and seeding rooms directly in the server store. Room creation
 * fills in a title, feeds a cover result straight into the form fragment, presses start and then
 * reads the new row from the store. The trial test checks the room type and that completing the
 * trial ends with status "3". The finish test posts a stop event on the event bus and reads the
 * duration and view count seeded by room(); the last test checks that a link forwards a signed-in
 * user to the viewer screen.
 */
package com.evvarel.meiya.ui.live;

import static com.evvarel.meiya.MeiyaTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.cmpts.EventBus2;
import com.evvarel.meiya.ui.image.square.SquareImageSelectorActivity;
import com.evvarel.meiya.ui.live.event.LiveStopEvent;
import com.evvarel.meiya.ui.live.finish.LiveFinishRecordActivity;
import com.evvarel.meiya.ui.live.record.LiveRecordActivity;
import com.evvarel.meiya.ui.live.record.RecordCompleteActivity;
import com.evvarel.meiya.ui.live.record.TryRecordActivity;
import com.evvarel.meiya.ui.live.record.video.CreateLiveRecordFragment;
import com.evvarel.meiya.ui.live.online.OnlineLiveActivity;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import apiserver.ApiServer;

/**
 * A live admin goes live (the room is made at the server; the stand-in streaming device can not
 * push, which the screen says), tries a trial broadcast, and a room link is checked before it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class LiveRecordActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Test
    public void hostCreatesARoomWithTitleAndCover() throws Exception {
        // Passing true sets user 3's type to 8 in the store before the token is fetched, so the
        // loaded account is a live admin.
        LiveTestSupport.signIn(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRecordActivity.class)
                .putExtra(LiveRoomActivity.EXTRA_ROOM_ID, -1);
        LiveRecordActivity activity = Robolectric.buildActivity(LiveRecordActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.etLiveTitle)).setText("今晚化妆");
        activity.findViewById(R.id.ivLiveSetCover).performClick();
        // The cover button only starts the selector; because no selector actually runs, its result
        // is delivered by hand below.
        assertEquals(SquareImageSelectorActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        File cover = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The form is taken as the second fragment in the manager's list; if the activity adds its
        // fragments in another order, this cast fails.
        CreateLiveRecordFragment form = (CreateLiveRecordFragment) activity.getSupportFragmentManager().getFragments().get(1);
        // The request code and the result key must match what the form reads; the 8x8 JPEG only
        // has to exist as a real file at that path.
        form.onActivityResult(CreateLiveRecordFragment.CREATE_LIVE_COVER, Activity.RESULT_OK,
                new Intent().putExtra(SquareImageSelectorActivity.ARG_SELECTED_IMAGE, cover.getPath()));
        activity.findViewById(R.id.btnStartLive).performClick();

        // Creation is asynchronous, so the test polls the store by the typed title until the row
        // appears.
        await(() -> !ApiServer.store().where("live_rooms", "title", "今晚化妆").isEmpty());
        JsonObject room = ApiServer.store().where("live_rooms", "title", "今晚化妆").get(0);
        // The owner is user 3, the account signed in above.
        assertEquals(3, room.get("user_id").getAsLong());
        assertTrue(room.get("cover_image_url").getAsString().length() > 0);
        // The activity takes over the id that the server assigned to the new row.
        await(() -> activity.getRoomId() == room.get("id").getAsInt());
        final TextView message = (TextView) activity.findViewById(R.id.tvLiveMessage);
        // The text is compared with contentEquals because getText returns a CharSequence.
        await(() -> "推流失败，请重试".contentEquals(message.getText()));
    }

    @Test
    public void trialMakesATrialRoomAndEndsOnTheResultScreen() throws Exception {
        LiveTestSupport.signIn(true);
        TryRecordActivity activity = Robolectric.buildActivity(TryRecordActivity.class).setup().get();
        // The trial room is made when the screen starts; getRoomId rises above 0 once the server
        // answers.
        await(() -> activity.getRoomId() > 0);
        JsonObject room = ApiServer.store().get("live_rooms", activity.getRoomId());
        // Type 2 is what this test expects a trial room to be stored as.
        assertEquals(2, room.get("type").getAsInt());

        activity.findViewById(R.id.btnCompleteRecord).performClick();
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordCompleteActivity.class.getName(), next.getComponent().getClassName());
        // The extra key is the literal "room_id"; the default of -1 makes a missing extra fail the
        // comparison.
        assertEquals(activity.getRoomId(), next.getIntExtra("room_id", -1));
        // status is absent until the room is updated, hence the null check; getAsString turns both
        // a number 3 and a string "3" into "3".
        await(() -> {
            com.google.gson.JsonElement status = ApiServer.store().get("live_rooms", activity.getRoomId()).get("status");
            return status != null && status.getAsString().equals("3");
        });
    }

    @Test
    public void hostsFinishScreenShowsTheLivesDurationAndCounts() throws Exception {
        LiveTestSupport.signIn(true);
        // room(3) seeds a stopped room with duration 125 and view_count 42, which the finish
        // screen later shows.
        int roomId = LiveTestSupport.room(3);
        LiveRecordActivity host = Robolectric.buildActivity(LiveRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveRecordActivity.class)
                        .putExtra(LiveRoomActivity.EXTRA_ROOM_ID, roomId)).setup().get();
        // The room's socket tells the end of the live as this event.
        EventBus2.getInstance().post(new LiveStopEvent(roomId, true, 0L));
        // Idling the main looper runs the work posted by the event delivery before the test checks
        // that the host screen has finished.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(host.isFinishing());
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(LiveFinishRecordActivity.class.getName(), next.getComponent().getClassName());

        LiveFinishRecordActivity finish = Robolectric.buildActivity(LiveFinishRecordActivity.class, next).setup().get();
        final TextView duration = (TextView) finish.findViewById(R.id.tvLiveRecordTime);
        // 125 seconds is 0 h, 2 min and 5 s, shown as "00:02:05".
        await(() -> "00:02:05".contentEquals(duration.getText()));
        assertEquals("42", ((TextView) finish.findViewById(R.id.tvLiveViewCount)).getText().toString());
    }

    @Test
    public void roomLinkOpensTheRoomForASignedInUser() throws Exception {
        // false leaves user 3 an ordinary user, showing the link also works for a viewer who is
        // not an admin.
        LiveTestSupport.signIn(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveCheckActivity.class)
                .putExtra(LiveCheckActivity.EXTRA_ROOM_ID, 7);
        LiveCheckActivity activity = Robolectric.buildActivity(LiveCheckActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        // The forwarded start is read from the application's shadow rather than the activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OnlineLiveActivity.class.getName(), next.getComponent().getClassName());
        // The room id 7 arrives under the room screens' shared extra key, not under
        // LiveCheckActivity's own key.
        assertEquals(7, next.getIntExtra(LiveRoomActivity.EXTRA_ROOM_ID, 0));
    }
}
