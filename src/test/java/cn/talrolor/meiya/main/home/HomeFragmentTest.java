/*
 * Hosts the home fragment in the single-fragment activity against the local API server and checks
 * the title bar's layout. Once the feed and the banner pager have loaded, the filter label and the
 * search button must both be on screen. The filter must read 全部, and both views must end at or
 * above the feed's top edge in screen coordinates. The server is started once before the class and
 * stopped after it.
 */
package cn.talrolor.meiya.main.home;

import static cn.talrolor.meiya.posts.PostsTestSupport.onScreen;
import static cn.talrolor.meiya.posts.PostsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.base.SingleFragmentActivity;
import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.view.PtrListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** Home job: the feed under a title bar that holds the feed filter and the search button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class HomeFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void theFilterAndSearchSitInTheTitleBarAboveTheFeed() throws Exception {
        // visible() attaches the activity's window, so its views get laid out and their on-screen
        // positions mean something.
        SingleFragmentActivity host = Robolectric.buildActivity(SingleFragmentActivity.class,
                SingleFragmentActivity.createStartIntent(APP.getInstance(), HomeFragment.class, null)).setup().visible().get();
        final ListView feed = ((PtrListView) host.findViewById(R.id.feeds_list)).getListView();
        final ViewPager banners = (ViewPager) host.findViewById(R.id.vp_container);
        // Waits until the feed adapter holds at least two rows beyond its header views and the
        // banner pager has at least one page, so the layout below reflects loaded content.
        waitFor(() -> feed.getAdapter().getCount() > feed.getHeaderViewsCount() + 1
                && banners.getAdapter() != null && banners.getAdapter().getCount() > 0);
        TextView filter = (TextView) host.findViewById(R.id.title_tv);
        View search = host.findViewById(R.id.fragment_home_search_btn);

        assertTrue(onScreen(filter) && onScreen(search));
        assertEquals("全部", filter.getText().toString());
        int[] feedAt = new int[2];
        int[] filterAt = new int[2];
        int[] searchAt = new int[2];
        feed.getLocationOnScreen(feedAt);
        filter.getLocationOnScreen(filterAt);
        search.getLocationOnScreen(searchAt);
        // Compares the bottom edge with the feed's top. For example, a filter at y 50 with height
        // 40 ends at 90, so the feed must start at 90 or lower.
        assertTrue("the filter is above the feed", filterAt[1] + filter.getHeight() <= feedAt[1]);
        assertTrue("the search button is above the feed", searchAt[1] + search.getHeight() <= feedAt[1]);
    }
}
