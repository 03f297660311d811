/*
 * Adds login and publish routing on top of MainEventManager. FlagEvent, from EventPoster.postLogin
 * or postLoginState, goes to onLogin. GoodPublishEvent, from postPublish, goes to onPublish. Both
 * are delivered on the main thread.
 */
package com.evvarel.beauty.component.event;

import com.evvarel.beauty.component.event2.FlagEvent;
import com.evvarel.beauty.component.event2.GoodPublishEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class LikeEventManager extends MainEventManager {

    @Override
    public void registerEvents() {
        // Registering the parent first keeps all five subscriptions in one composite, which an
        // error rebuilds as a whole.
        super.registerEvents();
        subscriptions.add(subscribeEvent(FlagEvent.class, AndroidSchedulers.mainThread(), new Action1<FlagEvent>() {
            @Override
            public void call(FlagEvent loginEvent) {
                onLogin(loginEvent);
            }
        }));
        subscriptions.add(subscribeEvent(GoodPublishEvent.class, AndroidSchedulers.mainThread(), new Action1<GoodPublishEvent>() {
            @Override
            public void call(GoodPublishEvent publishEvent) {
                onPublish(publishEvent);
            }
        }));
    }

    protected abstract void onLogin(FlagEvent event);

    protected abstract void onPublish(GoodPublishEvent event);
}
