package com.evvarel.meiya.ui.good.list;

import static com.evvarel.meiya.MeiyaTestSupport.await;

import android.content.Intent;

import com.evvarel.meiya.SampleApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** The newest goods and the week's hot goods fill their two-column lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class GoodListsTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Test
    public void theNewestGoodsFillTheList() throws Exception {
        final NewGoodListActivity activity = Robolectric.buildActivity(NewGoodListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewGoodListActivity.class)).setup().get();
        await(() -> activity.mEssenceGoodRvAdapter.getItemCount() >= 3);
    }

    @Test
    public void theHotGoodsFillTheList() throws Exception {
        final HotGoodListActivity activity = Robolectric.buildActivity(HotGoodListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HotGoodListActivity.class)).setup().get();
        await(() -> activity.mEssenceGoodRvAdapter.getItemCount() > 0);
    }
}
