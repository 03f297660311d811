/*
 * Drives HttpListImpl with an in-memory Loader that answers synchronously, so each refresh or
 * load-more finishes within the call and no waiting is needed. Loader records every page it is
 * asked for. This lets the test check how the list picks the next page after a success, a failure
 * and a refresh, alongside the items it holds.
 */
package com.evvarel.meiya.library.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.data.http.HttpList;
import com.evvarel.meiya.library.list.data.http.HttpListImpl;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.library.list.data.http.HttpListLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Paging rules of the list library: pages append, a refresh replaces, a failure keeps what was there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpListImplTest {
    /** Answers page n with items n*10+1, n*10+2, or fails when told to. */
    static final class Loader implements HttpListLoader<Integer, Integer> {
        boolean fail;
        /**
         * Every page number passed to load, in order of the calls.
         */
        final List<Integer> asked = new ArrayList<>();

        @Override
        public Integer createNextParam(Integer last, HttpList<Integer, Integer> list) {
            // A null previous parameter means the first page, so a refresh asks for page 1 and
            // each load-more asks for one past the last page the list kept.
            return last == null ? 1 : last + 1;
        }

        @Override
        public void load(Integer page, HttpListLoadListener<Integer> listener) {
            asked.add(page);
            if (fail) {
                listener.onLoadFinish(new HttpException(2, "net"), null);
            } else {
                // Page n yields n*10+1 and n*10+2; for example page 2 gives 21 and 22, so each
                // item shows which page it came from.
                listener.onLoadFinish(null, Arrays.asList(page * 10 + 1, page * 10 + 2));
            }
        }
    }

    @Test
    public void pagesAppendRefreshReplacesAndFailuresKeepItemsAndPage() {
        Loader loader = new Loader();
        HttpListImpl<Integer, Integer> list = new HttpListImpl<>(new ArrayList<Integer>());
        list.setHttpListLoader(loader);

        list.refreshFromServer();
        list.loadMoreFromServer();
        assertEquals(Arrays.asList(11, 12, 21, 22), new ArrayList<>(list));

        loader.fail = true;
        // The loader answers with an HttpException, which comes back as a faulted task while the
        // four items stay.
        assertTrue(list.loadMoreFromServer().isFaulted());
        assertEquals(4, list.size());
        loader.fail = false;
        list.loadMoreFromServer();
        // Pages asked are 1 on refresh, 2 on load-more and 3 on the failed load-more. Page 3 is
        // asked again because the failure did not advance the page.
        assertEquals(Arrays.asList(1, 2, 3, 3), loader.asked);

        list.refreshFromServer();
        // Refresh restarts at page 1 and replaces all four items with that page's two.
        assertEquals(Arrays.asList(11, 12), new ArrayList<>(list));
    }

    @Test
    public void aRefreshAfterTheLastPageLetsPagingGoOn() {
        HttpListImpl<Integer, Integer> list = new HttpListImpl<Integer, Integer>(new ArrayList<Integer>()) {
            @Override
            protected boolean checkIsLoadComplete(List<Integer> values) {
                // Marks the list complete once page 2, whose first item is 21, has been loaded.
                return values.contains(21);
            }
        };
        list.setHttpListLoader(new Loader());

        list.refreshFromServer();
        list.loadMoreFromServer();
        assertTrue(list.isLoadComplete());

        list.refreshFromServer();
        // A refresh resets completion, so load-more may run again.
        assertFalse(list.isLoadComplete());
    }
}
