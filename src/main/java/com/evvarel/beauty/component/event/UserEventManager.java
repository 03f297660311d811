/*
 * Subscribes only to UserStatusEvent, posted by EventPoster.postUserStatus, and calls onUserStatus
 * on the main thread. As a direct BaseEventManager subclass, it has no dismiss, refresh or reload
 * handling.
 */
package com.evvarel.beauty.component.event;

import com.evvarel.beauty.component.event2.UserStatusEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class UserEventManager extends BaseEventManager {

    @Override
    public void registerEvents() {
        subscriptions.add(subscribeEvent(UserStatusEvent.class, AndroidSchedulers.mainThread(), new Action1<UserStatusEvent>() {
            @Override
            public void call(UserStatusEvent userstatusEvent) {
                onUserStatus(userstatusEvent);
            }
        }));
    }

    public abstract void onUserStatus(UserStatusEvent event);
}
