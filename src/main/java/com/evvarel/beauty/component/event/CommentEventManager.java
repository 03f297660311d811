/*
 * Adds routing for publish and good events on top of the main-thread handlers inherited from
 * MainEventManager. Subclasses implement onPublish and onGood, which EventPoster.postPublish and
 * EventPoster.postGood trigger.
 */
package com.evvarel.beauty.component.event;

import com.evvarel.beauty.component.event2.GoodEvent;
import com.evvarel.beauty.component.event2.GoodPublishEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class CommentEventManager extends MainEventManager {

    @Override
    public void registerEvents() {
        // Parent subscriptions are registered first, so all five share one composite and are
        // rebuilt together after an error.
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

    public abstract void onPublish(GoodPublishEvent event);

    public abstract void onGood(GoodEvent event);
}
