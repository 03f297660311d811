package com.evvarel.meiya.library.list;

import bolts.Continuation;
import bolts.Task;

/**
 * After the cache read: shows what it held, ends the loading state, and refreshes from the
 * server when asked to or when the list was never loaded.
 */
class CacheLoadCallback implements Continuation<Void, Void> {
    private final MyListController<?> controller;
    private final boolean refresh;

    CacheLoadCallback(MyListController<?> controller, boolean refresh) {
        this.controller = controller;
        this.refresh = refresh;
    }

    @Override
    public Void then(Task<Void> task) {
        controller.adapter.notifyDataSetChanged();
        controller.notifyDataChanged();
        controller.listView.setIdleWhenLoadingMoreOrCacheComplete(controller.meiyaList.isLoadComplete());
        if (refresh || !controller.meiyaList.isEverLoaded()) {
            controller.listView.autoRefresh();
        }
        return null;
    }
}
