/*
 * Robolectric tests of PublishPostActivity's publish button against the local ApiServer. A Catcher
 * is registered on the default EventBus around each test and collects the Post from every
 * PostsFragmentProcess.SuccessEvent of type 4. publish() fills title and content, taps the right
 * title text and pumps the main looper until a post is caught, the activity finishes, or about
 * three seconds pass. Clean text must yield exactly one caught post and a finished screen; text
 * the server rejects must yield neither.
 */
package cn.talrolor.meiya.posts.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import cn.talrolor.meiya.common.m.Post;
import cn.talrolor.meiya.posts.p.PostsFragmentProcess;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** Publish job: a typed topic passes the server's word check and goes to the posts list to be published. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class PublishPostActivityTest {

    public static class Catcher {
        final List<Post> posts = new ArrayList<>();

        public void onEvent(PostsFragmentProcess.SuccessEvent<?> event) {
            // Only type 4 events are kept, and their data is cast to Post.
            if (event.type == 4) posts.add((Post) event.data);
        }
    }

    private final Catcher catcher = new Catcher();

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @Before
    public void listen() {
        // Each test instance has its own catcher; unregistering after the test keeps old catchers
        // off the default bus.
        EventBus.getDefault().register(catcher);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(catcher);
    }

    private PublishPostActivity publish(String title, String content) throws Exception {
        PublishPostActivity activity = Robolectric.buildActivity(PublishPostActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etTitle)).setText(title);
        ((EditText) activity.findViewById(R.id.etContent)).setText(content);
        activity.getTitleBar().getRightTextView().performClick();
        // Up to 300 rounds of idle plus 10 ms (about 3 s), so results posted to the main looper
        // get run. The loop stops early once a post is caught or the screen finishes.
        for (int i = 0; i < 300 && catcher.posts.isEmpty() && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs whatever was posted after the final check.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aCleanTopicIsHandedOnAndTheScreenCloses() throws Exception {
        PublishPostActivity activity = publish("春季妆容分享", "今天试了新口红");

        assertTrue(activity.isFinishing());
        assertEquals(1, catcher.posts.size());
        assertEquals("春季妆容分享", catcher.posts.get(0).title);
        assertEquals("今天试了新口红", catcher.posts.get(0).content);
    }

    @Test
    public void aTopicWithAForbiddenWordStaysForEditing() throws Exception {
        // The content holds a word the server's check rejects.
        PublishPostActivity activity = publish("春季妆容分享", "这里有违禁词哦");
        // A rejection gives neither an event nor a finish, so about one more second of pumping
        // makes sure the absence is not just a late result.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertFalse(activity.isFinishing());
        assertTrue(catcher.posts.isEmpty());
    }
}
