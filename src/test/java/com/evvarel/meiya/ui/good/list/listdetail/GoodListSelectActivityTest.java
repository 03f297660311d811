/*
 * Tests that choosing a good from the hot list opens GoodListSelectActivity showing every hot
 * good. The test takes the hot list from the DataManager singleton, waits for any running load,
 * refreshes it from the server and waits for that bolts Task to complete. It then calls the static
 * start with the second good, builds the activity from the intent recorded on the application, and
 * gathers every text in every list row through texts. The server is stopped after the class.
 */
package com.evvarel.meiya.ui.good.list.listdetail;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evvarel.meiya.MeiyaTestSupport;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.data.list.HotGoodList;
import com.evvarel.meiya.model.Good;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

/** A good chosen in the loaded hot list opens the list-select screen with every hot good in full. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class GoodListSelectActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /**
     * Appends the text of every TextView in the tree in depth-first order. A TextView is recorded
     * and not searched further. Views that are neither a TextView nor a ViewGroup add nothing.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void theChosenHotGoodOpensTheListOfHotGoods() throws Exception {
        final HotGoodList hot = DataManager.getInstance(RuntimeEnvironment.getApplication()).getHotList();
        // the hot list as the hot screen loads it (after any load still running from an earlier screen)
        MeiyaTestSupport.await(() -> !hot.isLoadingFromServer());
        // Refreshing only once the list is idle means the loaded contents come from this refresh
        // and not from a load that is still running.
        final bolts.Task<?> load = hot.refreshFromServer();
        MeiyaTestSupport.await(() -> load.isCompleted());

        // The second good, index 1, is chosen and the same index is passed to start, so the hot
        // list must hold at least two goods.
        Good chosen = hot.get(1);
        GoodListSelectActivity.start(GoodListSelectActivity.TYPE_GOOD, "热门", chosen, 1, GoodListSelectActivity.GOOD_TYPE_HOT);
        // start takes no context, so the launch is recorded on the application's shadow and read
        // from there.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        GoodListSelectActivity activity = Robolectric.buildActivity(GoodListSelectActivity.class, intent).setup().get();

        ListView list = activity.lvGoodList.getListView();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts(list.getAdapter().getView(i, null, list), shown);
        }
        // The message is the whole list of texts, so a failure shows what the rows actually
        // rendered.
        assertTrue(shown.toString(), shown.contains("这支口红颜色很正") && shown.contains("新买的粉底，很服帖") && shown.contains("本周口红推荐"));
    }
}
