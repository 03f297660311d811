/*
 * Tests the hot topics screen against a local API server. The test builds the screen, polls with
 * rowOf until the topic 口红 appears in the list, clicks that row as an item click, and checks that
 * TopicablesActivity was started with topic id "1".
 */
package com.evvarel.meiya.ui.good.topic;

import static com.evvarel.meiya.MeiyaTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.ui.good.topicables.TopicablesActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** The hot topics list: the hot topic shows, and a tap opens the topic's page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class HotTopicActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    /**
     * Returns the adapter position of the first row whose tvHotTopic text equals the name, or -1
     * if none does. Header rows have no such view and are skipped. Positions count the headers, so
     * the result can be passed straight to performItemClick.
     */
    static int rowOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvHotTopic);
            if (text != null && name.contentEquals(text.getText())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aHotTopicShowsAndOpensItsPage() throws Exception {
        HotTopicActivity activity = Robolectric.buildActivity(HotTopicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HotTopicActivity.class)).setup().get();
        final ListView list = ((MyListView) activity.findViewById(R.id.lvList)).getListView();
        await(() -> rowOf(list, "口红") >= 0);

        // The position is looked up again because the condition passed to await keeps no result.
        int row = rowOf(list, "口红");
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TopicablesActivity.class.getName(), opened.getComponent().getClassName());
        // The topic id is passed as a string extra, and 口红 is expected to be topic "1" in the
        // server's data.
        assertEquals("1", opened.getStringExtra(TopicablesActivity.EXTRA_TOPIC_ID));
    }
}
