package com.evvarel.meiya.cmpts;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * The account and screen events of the meiya program, on the default bus, so a subscriber
 * registered here hears what EventBus.getDefault() posts and the other way round.
 */
public final class EventBus2 {

    private static final EventBus2 INSTANCE = new EventBus2();

    private final EventBus mBus = EventBus.getDefault();

    public static EventBus2 getInstance() {
        return INSTANCE;
    }

    public static EventBus2 getDefault() {
        return INSTANCE;
    }

    private EventBus2() {
    }

    public EventBus getBus() {
        return mBus;
    }

    /**
     * Registers once; a second register of the same subscriber is ignored, and so is a subscriber
     * that has no event method (there is nothing to tell it).
     */
    public void register(Object subscriber) {
        if (!mBus.isRegistered(subscriber)) {
            try {
                mBus.register(subscriber);
            } catch (EventBusException e) {
                if (e.getMessage() == null || !e.getMessage().contains("has no public methods")) {
                    throw e;
                }
            }
        }
    }

    public void unregister(Object subscriber) {
        if (mBus.isRegistered(subscriber)) {
            mBus.unregister(subscriber);
        }
    }

    public void post(Object event) {
        mBus.post(event);
    }
}
