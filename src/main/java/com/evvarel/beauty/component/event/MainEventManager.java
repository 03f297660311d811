/*
 * Supplies the three subscriptions that every manager built on it shares: DismissEvent to
 * onDismiss, RefreshEvent to onRefresh and ReloadEvent to onSession, all delivered on the Android
 * main thread. Subclasses override registerEvents, call this version first, then add their own
 * subscriptions to the same composite.
 */
package com.evvarel.beauty.component.event;

import com.evvarel.beauty.component.event2.DismissEvent;
import com.evvarel.beauty.component.event2.RefreshEvent;
import com.evvarel.beauty.component.event2.ReloadEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class MainEventManager extends BaseEventManager{

    @Override
    public void registerEvents() {
        subscriptions.add(subscribeEvent(DismissEvent.class, AndroidSchedulers.mainThread(), new Action1<DismissEvent>() {
            @Override
            public void call(DismissEvent equalEvent) {
                onDismiss(equalEvent);
            }
        }));
        subscriptions.add(subscribeEvent(RefreshEvent.class, AndroidSchedulers.mainThread(), new Action1<RefreshEvent>() {
            @Override
            public void call(RefreshEvent userEvent) {
                onRefresh(userEvent);
            }
        }));
        subscriptions.add(subscribeEvent(ReloadEvent.class, AndroidSchedulers.mainThread(), new Action1<ReloadEvent>() {
            @Override
            public void call(ReloadEvent sessionEvent) {
                onSession(sessionEvent);
            }
        }));
    }

    public abstract void onDismiss(DismissEvent event);
    public abstract void onRefresh(RefreshEvent event);
    /**
     * Unlike the other two handlers, this one has an empty default, so subclasses override it only
     * when they need reload events. The subscription exists either way.
     */
    public void onSession(ReloadEvent event){

    }
}
