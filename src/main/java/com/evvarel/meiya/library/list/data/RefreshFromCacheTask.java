package com.evvarel.meiya.library.list.data;

import bolts.Task;
import bolts.TaskCompletionSource;

import java.util.concurrent.Callable;

/**
 * Reads the disk cache off the main thread, restores the last successful param with it, tells the
 * observers and completes the given source.
 */
class RefreshFromCacheTask<Param> implements Callable<Void> {
    private final MeiyaListImpl<Param, ?> list;
    private final TaskCompletionSource<Void> tcs;

    RefreshFromCacheTask(MeiyaListImpl<Param, ?> list, TaskCompletionSource<Void> tcs) {
        this.list = list;
        this.tcs = tcs;
    }

    @Override
    public Void call() {
        try {
            Task<Void> read = list.mCacheList.refreshFromCache();
            if (read.isFaulted()) {
                tcs.trySetError(read.getError());
                return null;
            }
            Param lastSuccessParam = list.mCacheList.getAttach(MeiyaListImpl.KEY_ATTACH_LAST_SUCCESS_PARAM);
            list.mHttpList.setLastSuccessParam(lastSuccessParam);
            list.notifyObservers();
            tcs.trySetResult(null);
        } catch (Exception e) {
            tcs.trySetError(e);
        } finally {
            list.mStateController.finishRefreshFromCache();
        }
        return null;
    }
}
