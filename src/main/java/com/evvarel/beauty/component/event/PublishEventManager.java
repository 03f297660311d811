/*
 * Adds publish and good routing on top of MainEventManager. GoodPublishEvent from
 * EventPoster.postPublish goes to onPublish, and GoodEvent from postGood goes to onGood, both on
 * the main thread.
 */
package com.evvarel.beauty.component.event;

import com.evvarel.beauty.component.event2.GoodEvent;
import com.evvarel.beauty.component.event2.GoodPublishEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class PublishEventManager extends MainEventManager {

    @Override
    public void registerEvents() {
        // The parent subscriptions come first so all five live in one composite and are rebuilt
        // together.
        super.registerEvents();
        subscriptions.add(subscribeEvent(GoodPublishEvent.class, AndroidSchedulers.mainThread(), new Action1<GoodPublishEvent>() {
            @Override
            public void call(GoodPublishEvent publishEvent) {
                onPublish(publishEvent);
            }
        }));
        subscriptions.add(subscribeEvent(GoodEvent.class, AndroidSchedulers.mainThread(), new Action1<GoodEvent>() {
            @Override
            public void call(GoodEvent goodEvent) {
                onGood(goodEvent);
            }
        }));
    }

    protected abstract void onPublish(GoodPublishEvent event);

    public abstract void onGood(GoodEvent event);
}
