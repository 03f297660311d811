package com.evvarel.beauty.component.event;

import com.evvarel.beauty.component.event.model.ProfileEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Listens only for ProfileEvent, posted by EventPoster.postProfile, and calls onProfile on the
 * main thread.
 */
public abstract class TextEventManager extends BaseEventManager {

    @Override
    public void registerEvents() {
        subscriptions.add(subscribeEvent(ProfileEvent.class, AndroidSchedulers.mainThread(), new Action1<ProfileEvent>() {
            @Override
            public void call(ProfileEvent profileEvent) {
                onProfile(profileEvent);
            }
        }));
    }

    public abstract void onProfile(ProfileEvent event);
}
