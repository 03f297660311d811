/*
 * Exercises the brand screen against the local API server. One test waits for the two hot brands
 * to load into the list view. It taps a brand, which swaps the same list to a products adapter,
 * then taps a product and submits, expecting both back as serializable extras. The other test
 * submits an empty brand, which a toast refuses, and then a typed name, which comes back as a
 * brand with id 0 and no product.
 */
package cn.talrolor.meiya.good.cover.band;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.talrolor.meiya.common.m.Brand;
import cn.talrolor.meiya.common.m.Product;
import cn.talrolor.meiya.posts.PostsTestSupport;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** Brand input job: pick a hot brand and one of its products from the server, or type your own. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class GoodBrandInputActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void aHotBrandAndItsProductArePicked() throws Exception {
        final GoodBrandInputActivity activity = Robolectric.buildActivity(GoodBrandInputActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        // The list is filled asynchronously. Waiting for exactly 2 ties the test to the server's
        // seeded hot brands.
        PostsTestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        ListAdapter brands = list.getAdapter();
        // The order of the two brands is not relied on; the position of the wanted one is found by
        // its name.
        int maybelline = "美宝莲".equals(((Brand) brands.getItem(0)).name) ? 0 : 1;
        assertEquals(2, brands.getCount());

        // performClick on a detached row view runs only the row's own click listener, not the list
        // view's item listener. So the tap is handled by the row itself.
        brands.getView(maybelline, null, list).performClick();
        // The same ListView gets a new adapter, so the wait checks the adapter's type instead of a
        // count.
        PostsTestSupport.waitFor(() -> list.getAdapter() instanceof ProductsAdapter);
        ListAdapter products = list.getAdapter();
        assertEquals("绝色持久唇膏", ((Product) products.getItem(0)).name);
        products.getView(0, null, list).performClick();
        activity.findViewById(R.id.submitButton).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(1, ((Brand) result.getSerializableExtra("brand")).id);
        // The product id is a boxed Integer and the brand id a primitive int, which is why the two
        // comparisons differ in form.
        assertEquals(Integer.valueOf(1), ((Product) result.getSerializableExtra("product")).id);
    }

    @Test
    public void aTypedBrandIsANewOneAndAnEmptyBrandIsRefused() throws Exception {
        GoodBrandInputActivity activity = Robolectric.buildActivity(GoodBrandInputActivity.class, new Intent()).setup().get();
        EditText brand = (EditText) activity.findViewById(R.id.input1);

        // Clicked before any text is typed. The toast fires and the screen stays open.
        activity.findViewById(R.id.submitButton).performClick();
        assertEquals("品牌不能为空哦", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        brand.setText("小众品牌");
        activity.findViewById(R.id.submitButton).performClick();

        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        Brand typed = (Brand) result.getSerializableExtra("brand");
        assertEquals(0, typed.id);
        assertEquals("小众品牌", typed.name);
        // A typed brand carries no product at all, not an empty one.
        assertNull(result.getSerializableExtra("product"));
    }
}
