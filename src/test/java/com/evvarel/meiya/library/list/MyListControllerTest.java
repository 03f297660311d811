/*
 * Wires a MyListController to a GoodList, a MyListView placed in a bare activity, and a
 * SafeCommonAdapter that renders each Good's content as a TextView. It then starts the controller
 * against the local ApiServer. The test waits until the adapter holds three goods and the list
 * view reports idle. It then counts the rows of the list view's own adapter, with header and
 * footer rows taken away.
 */
package com.evvarel.meiya.library.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvarel.commons.ui.adapters.SafeCommonAdapter;
import com.evvarel.meiya.MeiyaTestSupport;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.SampleApplicationLike;
import com.evvarel.meiya.cmpts.data.list.GoodList;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.model.Good;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** A list screen: the controller shows the (empty) cache, then pulls the goods from the API replacement into the list view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class MyListControllerTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void aNewListIsFilledFromTheServerAndEndsIdle() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final MyListView listView = new MyListView(activity, null);
        activity.setContentView(listView);
        // A minimal adapter: each row is a new TextView showing the good's content, since only the
        // row count is checked.
        final SafeCommonAdapter<Good> adapter = new SafeCommonAdapter<Good>(activity) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = new TextView(parent.getContext());
                v.setText(getItem(position).content);
                return v;
            }
        };
        // A key of its own keeps this list's cache entry apart from the lists of other tests that
        // share the same disk cache.
        GoodList list = new GoodList("controller_goods", SampleApplicationLike.getInstance().getHttpDiskCache());

        // The setters chain, and start comes last, once the list, view and adapter are all set.
        new MyListController<Good>().setMeiyaList(list).setListView(listView).setAdapter(adapter).start();
        // Both conditions are needed: the adapter may already hold the goods before the view has
        // left its loading state.
        MeiyaTestSupport.await(() -> adapter.getCount() == 3 && listView.isIdle());

        // The list view's adapter counts header and footer views too, so they are subtracted to
        // leave the goods rows, expected to be 3.
        assertEquals(3, listView.getListView().getAdapter().getCount() - listView.getListView().getHeaderViewsCount()
                - listView.getListView().getFooterViewsCount());
        assertTrue(list.isEverLoaded());
    }
}
