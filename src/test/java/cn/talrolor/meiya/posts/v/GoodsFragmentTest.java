package cn.talrolor.meiya.posts.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talrolor.meiya.aa.base.SingleFragmentActivity;
import cn.talrolor.meiya.aa.widget.FillRowLayout;
import cn.talrolor.meiya.posts.PostsTestSupport;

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

/**
 * The goods page (talrolor's discover page, which nothing in the tree opens, hosts it): its hot goods row lays
 * out one 100dp column per cell that fits and a tap on a cell opens that good; the hot and new rows show their titles,
 * and a title's tap opens its list; each recommended topic's row shows its goods; signed in, the goods grid under them
 * holds everyone's goods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class GoodsFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
        com.google.gson.JsonObject good = new com.google.gson.JsonObject(); // one of this week's goods, for 本周热门
        good.addProperty("user_id", 2);
        good.addProperty("content", "这周的眼影");
        ApiServer.store().insert("goods", good);
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void theHotGoodsRowShowsItsGoodsAndATapOpensOne() throws Exception {
        Intent intent = SingleFragmentActivity.createStartIntent(RuntimeEnvironment.getApplication(), GoodsFragment.class, null);
        SingleFragmentActivity host = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().visible().get();
        final FillRowLayout row = (FillRowLayout) host.findViewById(R.id.hgl_hot_goods).findViewById(R.id.fill_row_layout);
        PostsTestSupport.waitFor(() -> row.getChildCount() > 0 && row.getChildAt(0).getVisibility() == View.VISIBLE);

        assertEquals(3, row.getChildCount()); // 100dp columns across the 320dp screen
        row.getChildAt(0).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), opened.getComponent().getClassName());
    }

    static boolean filled(View goodsRow) {
        FillRowLayout row = (FillRowLayout) goodsRow.findViewById(R.id.fill_row_layout);
        return row.getChildCount() > 0 && row.getChildAt(0).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theHotAndNewRowsShowTheirTitlesAndATitleOpensItsList() throws Exception {
        Intent intent = SingleFragmentActivity.createStartIntent(RuntimeEnvironment.getApplication(), GoodsFragment.class, null);
        SingleFragmentActivity host = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().visible().get();
        final View hot = host.findViewById(R.id.hgl_hot_goods);
        final View fresh = host.findViewById(R.id.hgl_new_goods);
        PostsTestSupport.waitFor(() -> filled(hot) && filled(fresh));

        TextView hotTitle = (TextView) hot.findViewById(R.id.text_title);
        assertEquals("本周热门", hotTitle.getText().toString());
        assertTrue(hotTitle.isShown());
        assertEquals("最新分享", ((TextView) fresh.findViewById(R.id.text_title)).getText().toString());
        hot.findViewById(R.id.title_layout).performClick();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("MODE", -1));
        fresh.findViewById(R.id.title_layout).performClick();
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("MODE", -1));
    }

    // Each recommended topic's row shows that topic's goods (the app asks for them with topicable_types=good).
    @Test
    public void eachRecommendedTopicRowShowsItsGoods() throws Exception {
        Intent intent = SingleFragmentActivity.createStartIntent(RuntimeEnvironment.getApplication(), GoodsFragment.class, null);
        SingleFragmentActivity host = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().visible().get();
        final ViewGroup topics = (ViewGroup) host.findViewById(R.id.layout_recomment_topics);
        PostsTestSupport.waitFor(() -> topics.getChildCount() > 0 && filled(topics.getChildAt(topics.getChildCount() - 1)));

        for (int i = 0; i < topics.getChildCount(); i++) assertTrue("row " + i, filled(topics.getChildAt(i)));
    }

    // Signed in, the goods grid under the rows holds everyone's goods (the app sends the viewer's user_id with it).
    @Test
    public void signedInTheGoodsGridHoldsEveryonesGoods() throws Exception {
        PostsTestSupport.signIn();
        Intent intent = SingleFragmentActivity.createStartIntent(RuntimeEnvironment.getApplication(), GoodsFragment.class, null);
        SingleFragmentActivity host = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().visible().get();
        final GoodsFragment goods = (GoodsFragment) host.getSupportFragmentManager().getFragments().get(0);
        PostsTestSupport.waitFor(() -> goods.mGoodList.size() == ApiServer.store().all("goods").size());
        java.util.Set<Long> owners = new java.util.HashSet<>();
        for (int i = 0; i < goods.mGoodList.size(); i++) owners.add(goods.mGoodList.get(i).user_id);
        assertTrue(owners.toString(), owners.contains(2L) && owners.contains(3L));
    }
}
