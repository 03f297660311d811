/*
 * Checks the loading state of MeiyaPageList through a subclass, Held, whose load keeps the
 * listener instead of answering. A refresh therefore stays in flight until the test calls
 * onLoadFinish itself. After answering, the test idles the main looper so the list's completion
 * work runs. Only then does it check the task result, the list size and the can-refresh and
 * can-load-more flags.
 */
package com.evvarel.meiya.library.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvarel.meiya.library.list.base.WithKey;
import com.evvarel.meiya.library.list.data.MeiyaPageList;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.library.list.data.http.HttpListStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Type;
import java.util.Arrays;

import bolts.Task;

/** While a refresh is out, neither a second refresh nor a load-more may start; once it is answered both may. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MeiyaListStateTest {
    static class Item implements WithKey {
        final int id;

        Item(int id) {
            this.id = id;
        }

        @Override
        public Object getKey() {
            return id;
        }
    }

    static class Held extends MeiyaPageList<Item> {
        /**
         * The listener from the latest load call; answering it completes the load that is in
         * flight.
         */
        HttpListLoadListener<Item> pending;

        Held() {
            // The cache argument is null; these tests only load through the answered listener.
            super("held", null);
        }

        @Override
        public void load(Integer page, HttpListLoadListener<Item> listener) {
            pending = listener;
        }

        @Override
        public Type getModelType() {
            return Item.class;
        }
    }

    @Test
    public void aRunningRefreshBlocksOtherLoadsUntilAnswered() {
        Held list = new Held();
        Task<HttpListStatus> refresh = list.refreshFromServer();

        assertFalse(list.canRefreshingFromServer());
        assertFalse(list.canLoadingMoreFromServer());
        // While the refresh runs, both calls come back at once as faulted tasks.
        assertTrue(list.refreshFromServer().isFaulted());
        assertTrue(list.loadMoreFromServer().isFaulted());

        list.pending.onLoadFinish(null, Arrays.asList(new Item(1), new Item(2)));
        // The answer's effects on the task and the list are only visible once the main looper has
        // run.
        ShadowLooper.idleMainLooper();

        assertTrue(refresh.isCompleted());
        // The result's count is the number of items in the answered page.
        assertEquals(2, refresh.getResult().count);
        assertEquals(2, list.size());
        assertTrue(list.canRefreshingFromServer());
        assertTrue(list.canLoadingMoreFromServer());
    }

    @Test
    public void aRefreshAfterClearTaskIsAnswered() {
        Held list = new Held();
        // clearTask before any load must not stop the next refresh from being answered.
        list.clearTask();
        Task<HttpListStatus> refresh = list.refreshFromServer();

        list.pending.onLoadFinish(null, Arrays.asList(new Item(1)));
        ShadowLooper.idleMainLooper();

        assertFalse(refresh.isFaulted());
        assertEquals(1, list.size());
    }
}
