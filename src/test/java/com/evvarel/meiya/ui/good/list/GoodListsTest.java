/*
 * Tests the two good lists against a local API server. Each test builds the newest or the hot list
 * activity and waits with await until the adapter held in mEssenceGoodRvAdapter reports enough
 * items. The layout test also compares the title bar's bottom edge with the recycler view's top.
 * The avatar test waits for a card whose V badge is shown, drains earlier started intents, taps
 * the avatar, and checks which fragment the started page hosts.
 */
package com.evvarel.meiya.ui.good.list;

import static com.evvarel.meiya.MeiyaTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.evvarel.meiya.MeiyaTestSupport;
import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.ui.base.SingleFragmentActivity;
import com.evvarel.meiya.ui.main.user.UserInfoFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** The newest goods and the week's hot goods fill their two-column lists; a card's avatar opens its author's page. */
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
        // At least three of the server's goods are expected in the newest list.
        await(() -> activity.mEssenceGoodRvAdapter.getItemCount() >= 3);
    }

    // The list starts right under the title bar: no loading wheel stays above it.
    @Test
    public void theNewestGoodsStartUnderTheTitleBar() throws Exception {
        final NewGoodListActivity activity = Robolectric.buildActivity(NewGoodListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewGoodListActivity.class)).setup().visible().get();
        await(() -> activity.mEssenceGoodRvAdapter.getItemCount() >= 3);
        // Equal edges mean nothing, such as a loading wheel, takes up space between the title bar
        // and the list.
        assertEquals(activity.findViewById(R.id.title_bar).getBottom(), activity.myRvNewGoods.getTop());
    }

    // A person taps a card's avatar: the author's page opens (the V badge keeps to its corner).
    @Test
    public void aTappedCardAvatarOpensItsAuthorsPage() throws Exception {
        final NewGoodListActivity activity = Robolectric.buildActivity(NewGoodListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewGoodListActivity.class)).setup().visible().get();
        // the first card: 美妆小助手's, with her official V badge
        await(() -> activity.findViewById(R.id.ivUavAvatar) != null
                && ((View) activity.findViewById(R.id.ivUavAvatar).getParent()).findViewById(R.id.ivUavTalent).isShown());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The empty while loop above drained the started-activity queue, so the intent read next
        // is the one started by this tap and not one left over from setup.
        MeiyaTestSupport.tap(activity.findViewById(R.id.ivUavAvatar));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The author page is a SingleFragmentActivity whose EXTRA_FRAGMENT_CLASS extra names
        // UserInfoFragment.
        assertEquals(UserInfoFragment.class.getName(), page.getStringExtra(SingleFragmentActivity.EXTRA_FRAGMENT_CLASS));
    }

    @Test
    public void theHotGoodsFillTheList() throws Exception {
        final HotGoodListActivity activity = Robolectric.buildActivity(HotGoodListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HotGoodListActivity.class)).setup().get();
        // The hot list only needs one item to count as filled.
        await(() -> activity.mEssenceGoodRvAdapter.getItemCount() > 0);
    }
}
