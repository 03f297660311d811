/*
 * Base class for the event managers. It owns one composite of bus subscriptions, subscribes a
 * handler to one event type at a time, and rebuilds every subscription when any stream errors or
 * completes. Subclasses override registerEvents to add their subscriptions to the composite, and
 * unsubscribeAll drops them again.
 */
package com.evvarel.beauty.component.event;

import com.evvarel.baselibrary.RxBus;
import com.evvarel.baselibrary.log.Logger;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseEventManager {

    protected CompositeSubscription subscriptions;

    public BaseEventManager() {
        this.subscriptions = new CompositeSubscription();
    }

    public abstract void registerEvents();

    // On error or completion the events are registered again
    protected <T> Subscription subscribeEvent(Class<T> eventType, Scheduler observeOnScheduler, Action1<T> next) {
        return RxBus.getInstance().toObservable(eventType)
                .observeOn(observeOnScheduler)
                .subscribe(next,
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onError(throwable);
                                // Clearing before re-registering stops the composite from holding
                                // duplicates that would call each handler twice per event.
                                // CompositeSubscription.clear leaves the composite usable, unlike
                                // unsubscribe.
                                unsubscribeAll();
                                registerEvents();
                            }
                        },
                        new Action0() {
                            @Override
                            public void call() {
                                unsubscribeAll();
                                registerEvents();
                            }
                        });
    }

    /**
     * Only logs. Re-registration still follows in subscribeEvent after this returns.
     */
    public void onError(Throwable throwable) {
        Logger.debugWithThrowable("BaseEventManager", "onError: " + "", throwable);
    }

    public void unsubscribeAll() {
        this.subscriptions.clear();
    }
}
