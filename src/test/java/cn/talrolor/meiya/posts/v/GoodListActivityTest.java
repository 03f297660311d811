package cn.talrolor.meiya.posts.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.talrolor.meiya.aa.widget.MyPullToRefreshListView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** Posts job: the week's hot goods show two to a row, and a tap opens that good's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class GoodListActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void hotGoodsShowTwoToARowAndATapOpensTheGood() throws Exception {
        Intent intent = new Intent().putExtra("MODE", 1);
        GoodListActivity activity = Robolectric.buildActivity(GoodListActivity.class, intent).setup().get();
        for (int i = 0; i < 500 && activity.hotGoods.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        int goods = activity.hotGoods.size();
        assertFalse(activity.hotGoods.isEmpty());

        ListView list = (ListView) ((MyPullToRefreshListView) activity.findViewById(R.id.goods)).getRefreshableView();
        ListAdapter rows = list.getAdapter();
        int gridRows = rows.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        assertEquals((goods + 1) / 2, gridRows);

        ViewGroup firstRow = (ViewGroup) rows.getView(list.getHeaderViewsCount(), null, list);
        View secondItem = firstRow.getChildAt(goods > 1 ? 1 : 0);
        secondItem.performClick();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), opened.getComponent().getClassName());
        cn.talrolor.meiya.common.m.Good shown = (cn.talrolor.meiya.common.m.Good) opened.getSerializableExtra("GOOD_DETAIL");
        assertEquals(activity.hotGoods.get(goods > 1 ? 1 : 0).id, shown.id);
    }
}
