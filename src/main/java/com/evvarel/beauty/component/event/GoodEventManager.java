/*
 * Subscribes only to TextEvent, posted by EventPoster.postText, and calls onText on the main
 * thread. It extends BaseEventManager directly, so it has no dismiss, refresh or reload handling.
 */
package com.evvarel.beauty.component.event;

import com.evvarel.beauty.component.event2.TextEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class GoodEventManager extends BaseEventManager {

    @Override
    public void registerEvents() {
        subscriptions.add(subscribeEvent(TextEvent.class, AndroidSchedulers.mainThread(), new Action1<TextEvent>() {
            @Override
            public void call(TextEvent textEvent) {
                onText(textEvent);
            }
        }));
    }

    public abstract void onText(TextEvent event);
}
