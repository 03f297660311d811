/*
 * Submits feedback through the real screen against the local API server, then reads the server's
 * store to see what arrived. The two fields are filled through the activity's own view members and
 * the submit button is clicked. The main looper is pumped until the activity finishes, which is
 * taken as the sign that the request went through.
 */
package cn.talrolor.meiya.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evvarel.meiya.SampleApplication;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** Feedback job: the text and QQ a user types reach the server's store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class FeedbackActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void submittedFeedbackIsStoredAndTheScreenCloses() throws Exception {
        final FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.etContent.setText("视频加载有点慢");
        activity.etQq.setText("123456789");

        activity.btnSubmit.performClick();
        // Up to 500 rounds of idling and 10 ms sleeps. If the screen never finishes, the loop ends
        // and the assert below fails rather than hanging.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(activity.isFinishing());
        List<JsonObject> rows = ApiServer.store().all("feedbacks");
        // The last row is read because the store is shared across the class and may already hold
        // other feedback rows.
        JsonObject last = rows.get(rows.size() - 1);
        assertEquals("视频加载有点慢", last.get("content").getAsString());
        // The second field is stored under "contact", not under a name of its own.
        assertEquals("123456789", last.get("contact").getAsString());
    }
}
