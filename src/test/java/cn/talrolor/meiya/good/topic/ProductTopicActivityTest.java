/*
 * Checks the topic screen in two ways. A hot topic loaded from the local API server is tapped and
 * returned at once. A typed topic is checked against a length limit on confirm. The limit counts
 * each Chinese character as two and anything else as one, with 30 the most allowed. The hot-topic
 * test relies on the server's seed holding exactly one hot topic.
 */
package cn.talrolor.meiya.good.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.talrolor.meiya.posts.PostsTestSupport;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** Product topic job: a good's topic, tapped from the server's hot topics or typed (at most 15 Chinese characters). */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class ProductTopicActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void aHotTopicTappedGoesBack() throws Exception {
        ProductTopicActivity activity = Robolectric.buildActivity(ProductTopicActivity.class, new Intent()).setup().get();
        final ViewGroup hot = (ViewGroup) activity.findViewById(R.id.topic_hot_flowlayout);
        // Waits for the flow layout to get its first child, since tags are only added once the
        // hot-topic reply arrives.
        PostsTestSupport.waitFor(() -> hot.getChildCount() > 0);

        assertEquals(1, hot.getChildCount()); // the seed's one hot topic
        TextView tag = (TextView) hot.getChildAt(0);
        assertEquals("口红", tag.getText().toString());
        // A tap on the tag finishes the screen directly, without going through confirm.
        tag.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The tag's text itself is returned under "topic".
        assertEquals("口红", shadowOf(activity).getResultIntent().getStringExtra("topic"));
    }

    @Test
    public void aTypedTopicCountsChineseAsTwoUpToThirty() {
        ProductTopicActivity activity = Robolectric.buildActivity(ProductTopicActivity.class, new Intent()).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.topic_input);

        // Worked count: 10 × 2 + 11 = 31, one over the limit of 30, so confirm is refused and the
        // screen stays open.
        input.setText("一二三四五六七八九十abcdefghijk"); // 10 Chinese + 11 others = 31
        activity.findViewById(R.id.topic_confirm).performClick();
        assertEquals("文字超出最多15个汉字哦", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Dropping one letter gives 10 × 2 + 10 = 30, exactly the limit. It is accepted, so the
        // bound is inclusive.
        input.setText("一二三四五六七八九十abcdefghij"); // 30
        activity.findViewById(R.id.topic_confirm).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("一二三四五六七八九十abcdefghij", shadowOf(activity).getResultIntent().getStringExtra("topic"));
    }
}
