/*
 * Routes user-status and login events to subclass handlers alongside the MainEventManager ones.
 * UserStatusEvent, from EventPoster.postUserStatus, reaches onUserStatus. FlagEvent, from
 * postLogin or postLoginState, reaches onLogin. Each is delivered on the main thread.
 */
package com.evvarel.beauty.component.event;

import com.evvarel.beauty.component.event2.FlagEvent;
import com.evvarel.beauty.component.event2.UserStatusEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class LoginEventManager extends MainEventManager {

    @Override
    public void registerEvents() {
        // super runs first so the parent handlers share this composite and are cleared and rebuilt
        // along with these.
        super.registerEvents();
        subscriptions.add(subscribeEvent(UserStatusEvent.class, AndroidSchedulers.mainThread(), new Action1<UserStatusEvent>() {
            @Override
            public void call(UserStatusEvent userStatusEvent) {
                onUserStatus(userStatusEvent);
            }
        }));
        subscriptions.add(subscribeEvent(FlagEvent.class, AndroidSchedulers.mainThread(), new Action1<FlagEvent>() {
            @Override
            public void call(FlagEvent loginEvent) {
                onLogin(loginEvent);
            }
        }));
    }

    public abstract void onUserStatus(UserStatusEvent event);

    public abstract void onLogin(FlagEvent event);
}
