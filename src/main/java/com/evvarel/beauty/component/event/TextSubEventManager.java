/*
 * Adds NamedFlagEvent routing to MainEventManager. EventPoster.postTextSub and postTextUnsub both
 * arrive at onTextSub, and the event carries the id with true or false.
 */
package com.evvarel.beauty.component.event;

import com.evvarel.beauty.component.event2.NamedFlagEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class TextSubEventManager extends MainEventManager {

    @Override
    public void registerEvents() {
        super.registerEvents();
        subscriptions.add(subscribeEvent(NamedFlagEvent.class, AndroidSchedulers.mainThread(), new Action1<NamedFlagEvent>() {
            @Override
            public void call(NamedFlagEvent namedFlagEvent) {
                onTextSub(namedFlagEvent);
            }
        }));
    }

    protected abstract void onTextSub(NamedFlagEvent event);
}
