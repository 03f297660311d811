/*
 * Adds no subscriptions of its own, so subclasses get only the dismiss, refresh and reload
 * handlers.
 */
package com.evvarel.beauty.component.event;

public abstract class ExtendedEventManager extends MainEventManager {

    @Override
    public void registerEvents() {
        super.registerEvents();
    }

}
