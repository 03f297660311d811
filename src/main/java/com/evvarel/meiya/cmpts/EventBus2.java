package com.evvarel.meiya.cmpts;

import de.greenrobot.event.EventBus;

/**
 * A second event bus, beside EventBus.getDefault(), for the account and screen events of the
 * meiya program, so one subscriber may be registered on both.
 */
public final class EventBus2 {

    private static final EventBus2 INSTANCE = new EventBus2();

    private final EventBus mBus = new EventBus();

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

    /** Registers once; a second register of the same subscriber is ignored. */
    public void register(Object subscriber) {
        if (!mBus.isRegistered(subscriber)) {
            mBus.register(subscriber);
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
