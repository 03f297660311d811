/*
 * Runs the disk-cached goods lists against a local ApiServer that is started once for the class. A
 * GoodList refreshes from the server, pages on until a page comes back empty, and saves to the
 * GsonDiskCache shared through SampleApplicationLike; a second list with the same key then reads
 * the same items back. The list calls return bolts Tasks, which finish() waits out and unwraps, so
 * a faulted load fails the test with its own error.
 */
package com.evvarel.meiya.cmpts.data.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvarel.meiya.MeiyaTestSupport;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.SampleApplicationLike;
import com.evvarel.meiya.library.list.data.cache.GsonDiskCache;
import com.evvarel.meiya.library.list.data.http.HttpListStatus;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bolts.Task;

import apiserver.ApiServer;

/** A good list loads its pages from the API replacement until one comes back empty, keeps them on disk, and a new list reads them back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class GoodListCacheTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /**
     * Polls until the task completes. It then rethrows the task's error if the task faulted, or
     * returns its result, so a load failure shows up as the test's exception rather than as a null
     * result.
     */
    private static <T> T finish(final Task<T> task) throws Exception {
        MeiyaTestSupport.await(task::isCompleted);
        if (task.isFaulted()) {
            throw task.getError();
        }
        return task.getResult();
    }

    @Test
    public void refreshedPageIsCachedAndReadBackByANewList() throws Exception {
        GsonDiskCache cache = SampleApplicationLike.getInstance().getHttpDiskCache();
        GoodList list = new GoodList("test_goods", cache);

        HttpListStatus status = finish(list.refreshFromServer());
        assertTrue(status.count > 0);
        assertEquals(status.count, list.size());
        long firstId = list.get(0).id;
        assertTrue(list.isEverLoaded());
        assertFalse(list.isCacheExpire());
        // One non-empty page is not yet the end; completion is only known after a load returns
        // nothing.
        assertFalse(list.isLoadComplete());

        // The second page is empty, which marks the list complete and leaves its size at the first
        // page's count.
        HttpListStatus next = finish(list.loadMoreFromServer());
        assertEquals(0, next.count);
        assertTrue(list.isLoadComplete());
        assertEquals(status.count, list.size());
        // Saving is a task as well, so it is awaited before a second list tries to read the entry.
        finish(list.saveToCache());

        // The same key and the same cache object are what let this list find the entries saved
        // above.
        GoodList reread = new GoodList("test_goods", cache);
        finish(reread.refreshFromCache());
        assertEquals(list.size(), reread.size());
        assertEquals(firstId, reread.get(0).id);
        assertFalse(reread.isCacheExpire());
    }

    // The newest goods fit on one page, so the next page starts after its last good and is empty.
    @Test
    public void theNewGoodsNextPageStartsAfterTheFirst() throws Exception {
        NewGoodList list = new NewGoodList("test_new_goods", SampleApplicationLike.getInstance().getHttpDiskCache());
        HttpListStatus status = finish(list.refreshFromServer());
        assertTrue(status.count > 0);
        assertEquals(0, finish(list.loadMoreFromServer()).count);
        assertEquals(status.count, list.size());
    }

    @Test
    public void cachedCustomBannersAreReadBackAsBanners() throws Exception {
        GsonDiskCache cache = SampleApplicationLike.getInstance().getHttpDiskCache();
        CustomBannerList list = new CustomBannerList(cache);
        // Only id and orderPlace are set, and orderPlace is the field checked after the round trip
        // through disk.
        com.evvarel.meiya.model.CustomBanner banner = new com.evvarel.meiya.model.CustomBanner();
        banner.id = 7;
        banner.orderPlace = 3;
        list.add(banner);
        finish(list.saveToCache());

        CustomBannerList reread = new CustomBannerList(cache);
        finish(reread.refreshFromCache());
        assertEquals(3, reread.get(0).orderPlace);
    }
}
