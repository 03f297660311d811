/*
 * Builds one instance per registered class through its no-argument constructor and switches which
 * one is active. select deactivates the current item, remembers it as previous, then activates the
 * chosen one.
 */
package com.evvarel.beauty.component.lifecycle;

import java.util.HashMap;

public class LifecycleManager<M extends LifecycleItem> {

    private M current;
    private M previous;

    private HashMap<Class<? extends M>, M> instances = new HashMap<>();

    private void switchTo(M item) {
        if (null != current) {
            current.deactivate();
            previous = current;
        }

        item.activate();
        current = item;
    }

    protected void attach(M item) {
        item.setManager(this);
    }

    public void register(Class<? extends M>... cls) {
        for (Class<? extends M> c : cls) {
            try {
                // A class that fails to instantiate is skipped without notice; registering a class
                // again replaces its instance.
                M mItem = (M) c.newInstance();
                attach(mItem);
                instances.put(c, mItem);
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    public void select(Class<? extends M> cls) {
        M item = instances.get(cls);

        if (current != item) {
            switchTo(item);
        }
    }
}
