/*
 * Opens the tutorial list for category 1 against a local API server and checks that the list holds
 * exactly as many tutorials as the server stores, the seed's known title among them. titles reads
 * the list's adapter and keeps only Tutorial items, so header and footer entries don't count. The
 * test polls the main looper until that list is non-empty, then compares.
 */
package cn.talrolor.meiya.main.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.talrolor.meiya.aa.widget.MyPullToRefreshListView;
import cn.talrolor.meiya.common.m.Tutorial;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** Main job: the tutorial list of a category shows the server's tutorials. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class TutorialListActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /**
     * Returns an empty list while the adapter is still null, because the loop condition checks it
     * first. Any item that is not a Tutorial, null included, is skipped.
     */
    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Tutorial) titles.add(((Tutorial) item).title);
        }
        return titles;
    }

    @Test
    public void theCategoryShowsTheServersTutorials() throws Exception {
        Intent intent = new Intent().putExtra("id", "1").putExtra("title", "底妆").putExtra("parent_id", "");
        TutorialListActivity activity = Robolectric.buildActivity(TutorialListActivity.class, intent).setup().get();
        ListView list = ((MyPullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds,
        // stopping as soon as one tutorial appears.
        for (int i = 0; i < 500 && titles(list).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        List<String> titles = titles(list);
        // Compares against every tutorial row on the server, so any stored tutorial the list
        // lacks, or an extra one it shows, fails the test.
        assertEquals(ApiServer.store().all("tutorials").size(), titles.size());
        // The titles string is the failure message, so a failed run shows what the list actually
        // held.
        assertTrue(titles.toString(), titles.contains("五分钟通勤妆"));
    }
}
