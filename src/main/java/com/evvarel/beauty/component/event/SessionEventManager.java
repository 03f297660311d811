/*
 * Adds UserStatusEmptyEvent routing to the MainEventManager set. EventPoster.postUserStatusDetail
 * posts that event, and onUserStatusDetail receives it on the main thread.
 */
package com.evvarel.beauty.component.event;

import com.evvarel.beauty.component.event2.UserStatusEvent.UserStatusEmptyEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class SessionEventManager extends MainEventManager {

    @Override
    public void registerEvents() {
        // Parent first, so an error clears and re-adds these subscriptions as one set.
        super.registerEvents();
        subscriptions.add(subscribeEvent(UserStatusEmptyEvent.class, AndroidSchedulers.mainThread(), new Action1<UserStatusEmptyEvent>() {
            @Override
            public void call(UserStatusEmptyEvent userStatusDetailEvent) {
                onUserStatusDetail(userStatusDetailEvent);
            }
        }));
    }

    public abstract void onUserStatusDetail(UserStatusEmptyEvent event);

}
