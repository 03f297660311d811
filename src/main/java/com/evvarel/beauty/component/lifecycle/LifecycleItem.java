/*
 * Base item with no-op activate and deactivate hooks; LifecycleManager sets its owning manager
 * when it registers the item.
 */
package com.evvarel.beauty.component.lifecycle;

public class LifecycleItem {

    private LifecycleManager manager;

    public void activate() {
        // do nothing
    }

    public void deactivate() {
        // do nothing
    }

    public void setManager(LifecycleManager manager) {
        this.manager = manager;
    }

    public LifecycleManager getManager() {
        return manager;
    }
}
