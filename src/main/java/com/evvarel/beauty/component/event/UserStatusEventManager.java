/*
 * Subscribes only to UserStatusEvent, from EventPoster.postUserStatus, and calls onUserStatus on
 * the main thread. Extending BaseEventManager directly, it gets no dismiss, refresh or reload
 * subscriptions.
 */
package com.evvarel.beauty.component.event;

import com.evvarel.beauty.component.event2.UserStatusEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class UserStatusEventManager extends BaseEventManager {

    @Override
    public void registerEvents() {
        subscriptions.add(subscribeEvent(UserStatusEvent.class, AndroidSchedulers.mainThread(), new Action1<UserStatusEvent>() {
            @Override
            public void call(UserStatusEvent userStatusEvent) {
                onUserStatus(userStatusEvent);
            }
        }));
    }

    public abstract void onUserStatus(UserStatusEvent event);
}
