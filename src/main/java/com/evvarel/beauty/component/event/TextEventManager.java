package com.evvarel.beauty.component.event;

import com.evvarel.beauty.component.event2.ResetEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Listens only for ResetEvent, posted by EventPoster.postProfile, and calls onProfile on the
 * main thread.
 */
public abstract class TextEventManager extends BaseEventManager {

    @Override
    public void registerEvents() {
        subscriptions.add(subscribeEvent(ResetEvent.class, AndroidSchedulers.mainThread(), new Action1<ResetEvent>() {
            @Override
            public void call(ResetEvent resetEvent) {
                onProfile(resetEvent);
            }
        }));
    }

    public abstract void onProfile(ResetEvent event);
}
