/*
 * Tests the goods list activity in both of its modes, chosen by the MODE extra: 1 is the hot list,
 * and 0 lists everything. An in-process API server is started once for the class and seeded with
 * two goods of this week. Tests build the activity from an intent, poll until rows arrive, and
 * read the goods back either from the activity's hotGoods list or by rendering each adapter row
 * and collecting the visible cells' texts. Rows hold two goods each, and a cell tap opens the
 * detail screen with the good in the intent.
 */
package cn.talrolor.meiya.posts.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.talrolor.meiya.aa.widget.MyPullToRefreshListView;
import cn.talrolor.meiya.posts.PostsTestSupport;

import com.evvarel.meiya.MeiyaTestSupport;
import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.google.gson.JsonObject;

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
        // Inserted now, so they count as this week's goods, unlike the seeded ones that the hot
        // list must leave out.
        for (String content : new String[]{"这周的眼影", "这周的睫毛膏"}) { // this week's goods (the seeded ones are older)
            JsonObject good = new JsonObject();
            good.addProperty("user_id", 2);
            good.addProperty("content", content);
            ApiServer.store().insert("goods", good);
        }
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void hotGoodsShowTwoToARowAndATapOpensTheGood() throws Exception {
        Intent intent = new Intent().putExtra("MODE", 1);
        GoodListActivity activity = Robolectric.buildActivity(GoodListActivity.class, intent).setup().get();
        // its own refresh ends too: an answer dropped with the test would leave the list loading for the next one
        for (int i = 0; i < 500 && (activity.hotGoods.isEmpty() || activity.hotGoods.isLoadingFromServer()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        int goods = activity.hotGoods.size();
        assertFalse(activity.hotGoods.isEmpty());

        ListView list = ((MyPullToRefreshListView) activity.findViewById(R.id.goods)).getRefreshableView();
        ListAdapter rows = list.getAdapter();
        int gridRows = rows.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        // Two goods per row rounds up. For example, 5 goods give (5 + 1) / 2 = 3 rows, and 4 goods
        // give 2.
        assertEquals((goods + 1) / 2, gridRows);

        ViewGroup firstRow = (ViewGroup) rows.getView(list.getHeaderViewsCount(), null, list);
        // Takes the second cell when there are two goods; with a single good, only the first cell
        // exists.
        View secondItem = firstRow.getChildAt(goods > 1 ? 1 : 0);
        secondItem.performClick();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), opened.getComponent().getClassName());
        cn.talrolor.meiya.common.m.Good shown = (cn.talrolor.meiya.common.m.Good) opened.getSerializableExtra("GOOD_DETAIL");
        // The good carried in the GOOD_DETAIL extra must be the same one the tapped cell shows.
        assertEquals(activity.hotGoods.get(goods > 1 ? 1 : 0).id, shown.id);
    }

    // Signed in, the newest and the hot goods list everyone's goods (the app sends the viewer's user_id with type=all).
    @Test
    public void signedInBothListsHoldEveryonesGoods() throws Exception {
        PostsTestSupport.signIn();
        JsonObject good = new JsonObject();
        good.addProperty("user_id", 2);
        good.addProperty("content", "别人刚分享的腮红");
        ApiServer.store().insert("goods", good);
        for (int mode = 0; mode <= 1; mode++) {
            GoodListActivity activity = Robolectric.buildActivity(GoodListActivity.class, new Intent().putExtra("MODE", mode)).setup().get();
            MeiyaTestSupport.await(() -> shown(activity).contains("别人刚分享的腮红"));
            // Only the mode-0 list must hold every stored good, because the hot list in mode 1 is
            // limited to this week's goods.
            if (mode == 0) for (JsonObject g : ApiServer.store().all("goods")) assertTrue(shown(activity).contains(g.get("content").getAsString()));
        }
    }

    // 本周热门 holds only this week's goods, the most liked first.
    @Test
    public void hotGoodsAreThisWeeksMostLikedFirst() throws Exception {
        JsonObject like = new JsonObject();
        like.addProperty("user_id", 3);
        like.addProperty("likeable_type", "Good");
        // One like on this good makes it the most liked of the week, so it must head the hot list.
        like.addProperty("likeable_id", ApiServer.store().first("goods", "content", "这周的眼影").get("id").getAsLong());
        ApiServer.store().insert("likes", like);
        GoodListActivity activity = Robolectric.buildActivity(GoodListActivity.class, new Intent().putExtra("MODE", 1)).setup().get();
        // Checking the start of the joined texts with the separator requires this good to be
        // first, not just present.
        MeiyaTestSupport.await(() -> shown(activity).startsWith("这周的眼影|"));
        // A seeded good older than this week must not appear in the hot list.
        assertFalse(shown(activity).contains("这支口红颜色很正"));
    }

    /** The texts of the goods the list's rows show. */
    private static String shown(GoodListActivity activity) {
        ListView list = ((MyPullToRefreshListView) activity.findViewById(R.id.goods)).getRefreshableView();
        StringBuilder texts = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            // getView builds a fresh row view, so this reads what the adapter would show without
            // depending on scrolling.
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            for (int j = 0; j < row.getChildCount(); j++) {
                TextView content = (TextView) row.getChildAt(j).findViewById(R.id.content);
                // Hidden cells, such as the empty second cell in a row whose last good is alone,
                // and cells without a content view are skipped.
                if (row.getChildAt(j).getVisibility() == View.VISIBLE && content != null) texts.append(content.getText()).append('|');
            }
        }
        return texts.toString();
    }
}
