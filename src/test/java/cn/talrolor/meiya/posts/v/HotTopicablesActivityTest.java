/*
 * Robolectric tests that open the hot topic 口红 through HotTopicablesActivity.start and run it
 * against the local ApiServer. openLipstickTopic turns the intent that start() queues into a live
 * activity. gridOf takes the ListView's adapter out of any header wrapper, leaving the GridAdapter
 * that packs the goods of its wrapped TopicsGridAdapter two to a row. Each test polls with
 * PostsTestSupport.waitFor until the goods have loaded, then clicks inside row 0 and checks either
 * the started intent or the server's store.
 */
package cn.talrolor.meiya.posts.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.talrolor.meiya.aa.widget.MyPullToRefreshListView;
import cn.talrolor.meiya.common.m.Good;
import cn.talrolor.meiya.common.m.Topic;
import cn.talrolor.meiya.posts.GridAdapter;
import cn.talrolor.meiya.posts.PostsTestSupport;
import cn.talrolor.meiya.posts.TopicsGridAdapter;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** Hot topicables job: a hot topic's goods from the server, two to a row; a tap opens the good. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class HotTopicablesActivityTest {

    /**
     * Runs once for the whole class, so every test here uses the same server instance and its
     * store.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void aHotTopicShowsItsGoodsTwoToARow() throws Exception {
        HotTopicablesActivity activity = openLipstickTopic();
        // The pull-to-refresh widget holds the adapter on its inner ListView, which
        // getRefreshableView returns.
        ListView list = ((MyPullToRefreshListView) activity.findViewById(R.id.ptr_topic_list)).getRefreshableView();
        final GridAdapter<TopicsGridAdapter> grid = gridOf(list);
        // Goods load asynchronously; without this wait the order and row checks would see an empty
        // adapter.
        PostsTestSupport.waitFor(() -> grid.getWrappedAdapter().getCount() > 0);

        List<Long> shown = new ArrayList<>();
        // Reads ids from the wrapped adapter, which has one item per good, not one per row.
        for (int i = 0; i < grid.getWrappedAdapter().getCount(); i++) {
            shown.add(grid.getWrappedAdapter().getItem(i).topicable.id);
        }
        assertEquals(Arrays.asList(3L, 1L), shown); // the seed's goods tagged 口红, newest first
        // Two goods at two to a row make exactly one grid row.
        assertEquals(1, grid.getCount());
        assertEquals("口红", ((android.widget.TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        ((ViewGroup) grid.getView(0, null, list)).getChildAt(1).performClick();

        // Cell 1 of row 0 is the second good in the order [3, 1], so the click must open good 1 in
        // GoodDetailActivity under the extra GOOD_DETAIL.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1L, ((Good) opened.getSerializableExtra("GOOD_DETAIL")).id);
    }

    /** The like button of a good the user likes takes the like off the server. */
    @Test
    public void anUnlikeRemovesTheLike() throws Exception {
        PostsTestSupport.signIn();
        HotTopicablesActivity activity = openLipstickTopic();
        ListView list = ((MyPullToRefreshListView) activity.findViewById(R.id.ptr_topic_list)).getRefreshableView();
        final GridAdapter<TopicsGridAdapter> grid = gridOf(list);
        // The like button clicked below sits in the second cell, so both goods must be loaded
        // first.
        PostsTestSupport.waitFor(() -> grid.getWrappedAdapter().getCount() > 1);

        // good 1, second in the row, carries the seed's like 1 of user 3
        ((ViewGroup) grid.getView(0, null, list)).getChildAt(1).findViewById(R.id.btn_item_like).performClick();
        // The unlike reaches the server asynchronously; poll the store until like 1 is gone.
        PostsTestSupport.waitFor(() -> ApiServer.store().get("likes", 1) == null);

        assertNull(ApiServer.store().get("likes", 1));
    }

    /** Opens the hot topic 口红 (topic 1) as the app starts it. */
    private static HotTopicablesActivity openLipstickTopic() {
        // Only id and name are set; the name is what the screen's title shows.
        Topic topic = new Topic();
        topic.id = 1;
        topic.name = "口红";
        HotTopicablesActivity.start(topic);
        // start() takes no context, so the intent it fires is read from the application's queue
        // and handed to buildActivity, whose setup() runs create, start and resume.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(HotTopicablesActivity.class, started).setup().get();
    }

    /** The two-to-a-row grid adapter behind the list's header views. */
    @SuppressWarnings("unchecked")
    private static GridAdapter<TopicsGridAdapter> gridOf(ListView list) {
        // When a ListView has header or footer views it wraps its adapter in a
        // HeaderViewListAdapter; unwrap that, otherwise the adapter is already the grid.
        ListAdapter rows = list.getAdapter();
        return (GridAdapter<TopicsGridAdapter>)
                (rows instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) rows).getWrappedAdapter() : rows);
    }
}
