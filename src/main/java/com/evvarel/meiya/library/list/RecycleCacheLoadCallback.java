package com.evvarel.meiya.library.list;

import bolts.Continuation;
import bolts.Task;

/**
 * After the cache read: shows what it held, ends the loading state, and refreshes from the
 * server when asked to or when the list was never loaded.
 */
class RecycleCacheLoadCallback implements Continuation<Void, Void> {
    private final MyRecycleViewController<?> controller;
    private final boolean refresh;

    RecycleCacheLoadCallback(MyRecycleViewController<?> controller, boolean refresh) {
        this.controller = controller;
        this.refresh = refresh;
    }

    @Override
    public Void then(Task<Void> task) {
        controller.cacheLoading = false;
        controller.adapter.notifyDataSetChanged();
        controller.notifyDataChanged();
        controller.recyclerView.setIdleWhenLoadingMoreOrCacheComplete(controller.meiyaList.isLoadComplete());
        if (refresh || !controller.meiyaList.isEverLoaded()) {
            controller.recyclerView.autoRefresh();
        }
        return null;
    }
}
