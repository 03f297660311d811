/*
 * Drives the topic screen against a local API server that is started once for the whole class.
 * Each test opens topic 1 through openTopic and waits until the list holds goods beyond its header
 * and footer rows and the topic title has loaded. The tests then check the goods listed and the
 * detail screen a tapped row opens. They also check that the publish entry puts the publish
 * manager into topic mode, and that a like reaches the server. Tests that need an account sign in
 * before opening the topic.
 */
package cn.talrolor.meiya.posts.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.talrolor.meiya.aa.widget.MyPullToRefreshListView;
import cn.talrolor.meiya.common.m.Good;
import cn.talrolor.meiya.common.m.TopicableInfo;
import cn.talrolor.meiya.good.cover.CoverActivity;
import cn.talrolor.meiya.good.publish.GoodPublishManager;
import cn.talrolor.meiya.posts.PostsTestSupport;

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

/** Topicables job: a topic opened by id shows its name and goods; its publish entry starts a good on the topic. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class TopicablesActivityTest {

    /**
     * The server is started once for the class and stopped after the last test, so rows written by
     * one test stay visible to later tests.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /**
     * The Intent that startById fires from the application context is captured and used to build
     * the activity, so the screen gets the same extras as the production start path.
     */
    private static TopicablesActivity openTopic(long id) throws Exception {
        TopicablesActivity.startById(id);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final TopicablesActivity activity = Robolectric.buildActivity(TopicablesActivity.class, started).setup().get();
        final TextView title = (TextView) activity.findViewById(R.id.tv_title);
        final ListView list = ((MyPullToRefreshListView) activity.findViewById(R.id.listView)).getRefreshableView();
        // Counting only rows beyond the header and footer views keeps the wait from passing on a
        // list that holds nothing but its decoration. The title check makes sure the topic's own
        // details have arrived too.
        PostsTestSupport.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()
                && "口红".equals(title.getText().toString()));
        return activity;
    }

    @Test
    public void aTopicByIdShowsItsNameAndGoods() throws Exception {
        TopicablesActivity activity = openTopic(1);
        ListView list = ((MyPullToRefreshListView) activity.findViewById(R.id.listView)).getRefreshableView();
        ListAdapter rows = list.getAdapter();

        assertEquals("口红", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        List<Long> shown = new ArrayList<>();
        // Adapter positions include header views, so the loop starts after the headers and stops
        // before the footers. It collects only the topicable ids of good rows.
        for (int i = list.getHeaderViewsCount(); i < rows.getCount() - list.getFooterViewsCount(); i++) {
            shown.add(((TopicableInfo) rows.getItem(i)).topicable.id);
        }
        assertEquals(Arrays.asList(3L, 1L), shown); // the seed's goods tagged 口红, newest first
        assertFalse(PostsTestSupport.onScreen(activity.findViewById(R.id.stateView_title))); // no empty state over the goods

        // With the ids [3, 1] in display order, the second good row sits one position past the
        // headers. That position is passed as both position and id, and the detail Intent is then
        // expected to carry good 1.
        int second = list.getHeaderViewsCount() + 1;
        list.performItemClick(rows.getView(second, null, list), second, second);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1L, ((Good) opened.getSerializableExtra("GOOD_DETAIL")).id);
    }

    @Test
    public void publishingFromATopicBindsTheGoodToIt() throws Exception {
        PostsTestSupport.signIn();
        TopicablesActivity activity = openTopic(1);

        activity.findViewById(R.id.release).performClick();

        // The cover step is read from the activity's shadow after the publish click. The singleton
        // publish manager is then checked for topic mode bound to topic 1 and its name.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoverActivity.class.getName(), opened.getComponent().getClassName());
        GoodPublishManager manager = GoodPublishManager.getInstance(activity);
        assertTrue(manager.isTopicMode());
        assertEquals(1L, manager.getTopic().id);
        assertEquals("口红", manager.getTopic().name);
    }

    /** A signed-in user's like on a good goes to the server. */
    @Test
    public void aSignedInLikeIsStored() throws Exception {
        PostsTestSupport.signIn();
        TopicablesActivity activity = openTopic(1);
        ListView list = ((MyPullToRefreshListView) activity.findViewById(R.id.listView)).getRefreshableView();

        // Because goods are listed newest first, the first row after the headers is good 3. The
        // expected like row is keyed by user 3, type Good and id 3.
        int first = list.getHeaderViewsCount(); // good 3, not liked yet
        list.getAdapter().getView(first, null, list).findViewById(R.id.btn_item_like).performClick();
        // The like is sent asynchronously, so the likes table is polled for that exact row before
        // the assertion.
        PostsTestSupport.waitFor(() -> ApiServer.store().first("likes", "user_id", 3, "likeable_type", "Good", "likeable_id", 3) != null);

        assertNotNull(ApiServer.store().first("likes", "user_id", 3, "likeable_type", "Good", "likeable_id", 3));
    }
}
