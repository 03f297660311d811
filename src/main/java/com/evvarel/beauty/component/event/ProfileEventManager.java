/*
 * Adds one subscription to the MainEventManager set: UserStatusEvent, posted by
 * EventPoster.postUserStatus, is passed to onUserStatus on the main thread.
 */
package com.evvarel.beauty.component.event;

import com.evvarel.beauty.component.event2.UserStatusEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class ProfileEventManager extends MainEventManager {

    @Override
    public void registerEvents() {
        super.registerEvents();
        subscriptions.add(subscribeEvent(UserStatusEvent.class, AndroidSchedulers.mainThread(), new Action1<UserStatusEvent>() {
            @Override
            public void call(UserStatusEvent userStatusEvent) {
                onUserStatus(userStatusEvent);
            }
        }));
    }

    public abstract void onUserStatus(UserStatusEvent event);
}
