/*
 * Tests two topic screens against a local API server that is stopped after the class. Each test
 * starts the screen through its static entry point, reads the started intent from a Robolectric
 * shadow and builds the activity from it. It waits through loaded until the list holds a data row,
 * checks the first data row's texts, and clicks it. Both tests expect the click to start
 * TopicablesActivity for the server's topic 口红.
 */
package com.evvarel.meiya.ui.good.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvarel.meiya.MeiyaTestSupport;
import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.ui.good.topicables.TopicablesActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** The custom topics of a type ("Like品牌") and the topic albums list the server's custom topic 口红; a row opens the topic's page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class CustomTopicScreensTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /**
     * Waits until the list has an adapter and more rows than header views, that is at least one
     * data row; with one header the count must reach 2. It returns the inner ListView of the given
     * MyListView.
     */
    private static ListView loaded(com.evvarel.meiya.library.list.ui.MyListView lv) throws Exception {
        final ListView list = lv.getListView();
        MeiyaTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        return list;
    }

    @Test
    public void customTopicsOfATypeListTheirTopicsAndOpenOne() throws Exception {
        // The static start takes only the type, 1, and needs no context, so its intent is read
        // from the application's shadow.
        CustomTopicActivity.start(1);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        CustomTopicActivity activity = Robolectric.buildActivity(CustomTopicActivity.class, intent).setup().get();
        // For type 1 the title bar is expected to read Like品牌.
        assertEquals("Like品牌", activity.getBaseTitleBar().getTitleTextView().getText().toString());
        ListView list = loaded(activity.lvList);

        // The first data row follows the header views, so its position is the header count.
        int position = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(position, null, list);
        assertEquals("口红", ((TextView) row.findViewById(R.id.tvTopicName)).getText().toString());
        // An item click with the row's view, position and id, as a tap on the row would give.
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertNotNull(topic);
        assertEquals(TopicablesActivity.class.getName(), topic.getComponent().getClassName());
    }

    @Test
    public void topicAlbumsListTheTopicsAndARowOpensItsTopic() throws Exception {
        // A bare Activity to start from, since enterActivity needs an activity to launch from.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TopicAlbumActivity.enterActivity(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        TopicAlbumActivity activity = Robolectric.buildActivity(TopicAlbumActivity.class, intent).setup().get();
        ListView list = loaded(activity.lvList);

        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The album row shows the topic name with a leading # and its description below.
        assertEquals("#口红", ((TextView) row.findViewById(R.id.tvTopicName)).getText().toString());
        assertEquals("口红试色", ((TextView) row.findViewById(R.id.tvTopicDesc)).getText().toString());
        // the topic's two essence goods, side by side
        assertEquals(2, ((android.widget.GridView) row.findViewById(R.id.llvGoodImage)).getAdapter().getCount());
        // The click goes to the row view's own listener rather than through the list's item click.
        row.performClick();
        Intent topic = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(topic);
        assertEquals(TopicablesActivity.class.getName(), topic.getComponent().getClassName());
    }
}
