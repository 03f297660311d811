/*
 * Base for history handlers that narrows the lifecycle manager to HistoryStoreRegistry.
 * getStoreRegistry casts super.getManager(), so a holder held by another manager type throws
 * ClassCastException.
 */
package com.evvarel.beauty.component.history.store;

import com.evvarel.beauty.component.lifecycle.LifecycleItem;
import com.evvarel.beauty.component.lifecycle.LifecycleManager;

public class HistoryStoreHolder extends LifecycleItem {

    @Override
    public LifecycleManager getManager() {
        return getStoreRegistry();
    }

    public HistoryStoreRegistry getStoreRegistry() {
        return (HistoryStoreRegistry) super.getManager();
    }
}
