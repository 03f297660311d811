/*
 * Saves the list in one call. It copies the HTTP list's last successful param into the cache
 * list's attachments, writes the cache, and completes the source with null or with the caught
 * exception. The finally block lowers the state's save counter on every path, matching
 * startSaveToCache.
 */
package com.evvarel.meiya.library.list.data;

import bolts.TaskCompletionSource;

import java.util.concurrent.Callable;

/**
 * Writes the list and its last successful param to the disk cache off the main thread.
 */
class SaveToCacheTask implements Callable<Void> {
    private final MeiyaListImpl<?, ?> list;
    private final TaskCompletionSource<Void> tcs;

    SaveToCacheTask(MeiyaListImpl<?, ?> list, TaskCompletionSource<Void> tcs) {
        this.list = list;
        this.tcs = tcs;
    }

    @Override
    public Void call() {
        try {
            // The param is attached before the write, so it is stored in the same cache write as
            // the list.
            list.mCacheList.setAttach(MeiyaListImpl.KEY_ATTACH_LAST_SUCCESS_PARAM, list.mHttpList.getLastSuccessParam());
            list.mCacheList.saveToCache();
            tcs.trySetResult(null);
        } catch (Exception e) {
            tcs.trySetError(e);
        } finally {
            list.mStateController.finishSaveToCache();
        }
        return null;
    }
}
