/*
 * Opens a talent's page by string id, as the router does, against the local API server. The first
 * test takes the store's first user of type 3 and waits for feed rows. It checks the title, the
 * title bar layout, the hidden progress wheel and the biography. It then requires the talent's
 * Post and Tutorial feeds in reverse store order, and that tapping the first one starts the
 * matching detail screen. The second test checks that an unknown id closes the page with a toast.
 */
package cn.talrolor.meiya.main.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.talrolor.meiya.aa.widget.MyPullToRefreshListView;
import cn.talrolor.meiya.common.m.Feed;
import cn.talrolor.meiya.posts.PostsTestSupport;
import cn.talrolor.meiya.posts.v.PostDetailActivity;
import cn.talrolor.meiya.tutorial.TutorialDetailActivity;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/**
 * Main job: a talent's page, opened by id as the router opens it, shows the talent and its posts and tutorials,
 * and a tap on the first one opens it; an unknown talent closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class TalentInfoActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /**
     * Builds a "type:id" string for each Feed item and skips header and other rows. A missing
     * adapter gives an empty list, so the wait below can poll before the list is set up.
     */
    static List<String> shown(ListView list) {
        List<String> shown = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Feed) shown.add(((Feed) item).feedableType + ":" + ((Feed) item).feedableId);
        }
        return shown;
    }

    /**
     * Runs up to 500 rounds of main-looper idling and 10 ms sleeps, about five seconds, and
     * returns without failing on a timeout.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void theTalentsPageShowsTheTalentAndItsFeeds() throws Exception {
        // The first user of type 3 in store order is the talent under test.
        JsonObject talent = ApiServer.store().where("users", "type", 3).get(0);
        long id = talent.get("id").getAsLong();
        Intent intent = new Intent().putExtra("id", id + "");
        TalentInfoActivity activity = Robolectric.buildActivity(TalentInfoActivity.class, intent).setup().get();
        ListView list = ((MyPullToRefreshListView) activity.findViewById(R.id.talent_info_list)).getRefreshableView();
        await(() -> !shown(list).isEmpty());

        assertEquals(talent.get("username").getAsString(), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // the title bar reads as one row, the back arrow beside the name, and no progress wheel is left over the page
        View back = activity.findViewById(R.id.iv_title_back);
        View title = activity.findViewById(R.id.tv_title);
        // The title's top is above the back arrow's bottom, so the two share a row, and the
        // arrow's right edge is at or left of the title's left edge.
        assertTrue(title.getTop() < back.getBottom() && back.getRight() <= title.getLeft());
        assertFalse(PostsTestSupport.onScreen(activity.findViewById(R.id.pw_progress)));
        assertEquals(talent.get("biography").getAsString(),
                ((TextView) activity.findViewById(R.id.talent_introduce_tv)).getText().toString());
        List<String> feeds = new ArrayList<>();
        // Only Post and Tutorial feeds are expected. Other feed types of the user are left out of
        // the comparison.
        for (JsonObject f : ApiServer.store().where("feeds", "user_id", id)) {
            String type = f.get("feedable_type").getAsString();
            if (type.equals("Post") || type.equals("Tutorial")) feeds.add(type + ":" + f.get("feedable_id").getAsLong());
        }
        // The page is expected to list them in reverse store order.
        java.util.Collections.reverse(feeds);
        assertEquals(feeds, shown(list));

        int first = list.getHeaderViewsCount();
        // A click at the first position after the headers opens the first feed.
        list.performItemClick(null, first, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Feed feed = (Feed) list.getItemAtPosition(first);
        // A Post opens the post detail, and any other type opens the tutorial detail.
        assertEquals(feed.feedableType.equals("Post") ? PostDetailActivity.class.getName() : TutorialDetailActivity.class.getName(),
                next.getComponent().getClassName());
    }

    @Test
    public void anUnknownTalentClosesThePage() throws Exception {
        // Id 999 is assumed to be absent from the seeded store.
        TalentInfoActivity activity = Robolectric.buildActivity(TalentInfoActivity.class,
                new Intent().putExtra("id", "999")).setup().get();
        await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals("加载达人信息失败...", ShadowToast.getTextOfLatestToast());
    }
}
