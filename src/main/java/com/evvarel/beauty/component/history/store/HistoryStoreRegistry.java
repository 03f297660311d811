/*
 * Lifecycle manager for the three history handlers. It also keeps the SearchHistoryManager, so a
 * handler can reach saved history via getStoreRegistry().getManager(). The constructor registers
 * the handler classes before selecting HistorySaveHandler.
 */
package com.evvarel.beauty.component.history.store;

import com.evvarel.beauty.component.history.SearchHistoryManager;
import com.evvarel.beauty.component.lifecycle.LifecycleManager;

public class HistoryStoreRegistry extends LifecycleManager<HistoryStoreHolder> {

    private SearchHistoryManager manager;

    public HistoryStoreRegistry(SearchHistoryManager manager) {
        this.manager = manager;

        this.register(HistorySaveHandler.class, HistoryLoadHandler.class, HistoryClearHandler.class);
        this.select(HistorySaveHandler.class);
    }

    public SearchHistoryManager getManager() {
        return this.manager;
    }

}
