/*
 * Routes four kinds of like and answer events from the bus to abstract handlers, in addition to
 * the dismiss, refresh and reload routing inherited from MainEventManager. A concrete subclass
 * implements the four handlers. Each handler runs on the Android main thread, and no handler is
 * reached until registerEvents has run.
 */
package com.evvarel.beauty.component.event;

import com.evvarel.beauty.component.event2.AnswerEvent;
import com.evvarel.beauty.component.event2.AnswerEvent.AnswerSubEvent;
import com.evvarel.beauty.component.event2.LikeEvent;
import com.evvarel.beauty.component.event2.LikeEvent.LikeAltEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class AnswerEventManager extends MainEventManager {

    @Override
    public void registerEvents() {
        // The parent subscriptions are added first, so the composite holds all seven. An error or
        // completion on any one of them clears all seven, and this method rebuilds them.
        super.registerEvents();
        subscriptions.add(subscribeEvent(LikeEvent.class, AndroidSchedulers.mainThread(), new Action1<LikeEvent>() {
            @Override
            public void call(LikeEvent e) {
                onLike(e);
            }
        }));
        subscriptions.add(subscribeEvent(LikeAltEvent.class, AndroidSchedulers.mainThread(), new Action1<LikeAltEvent>() {
            @Override
            public void call(LikeAltEvent likeUserEvent) {
                onLikeUser(likeUserEvent);
            }
        }));
        subscriptions.add(subscribeEvent(AnswerEvent.class, AndroidSchedulers.mainThread(), new Action1<AnswerEvent>() {
            @Override
            public void call(AnswerEvent answerEvent) {
                onAnswer(answerEvent);
            }
        }));
        subscriptions.add(subscribeEvent(AnswerSubEvent.class, AndroidSchedulers.mainThread(), new Action1<AnswerSubEvent>() {
            @Override
            public void call(AnswerSubEvent answerUserEvent) {
                onAnswerUser(answerUserEvent);
            }
        }));
    }

    /**
     * In order, these handlers receive events posted by EventPoster.postAnswerUser, postAnswer,
     * postLikeUser and postLike.
     */
    protected abstract void onAnswerUser(AnswerSubEvent event);

    protected abstract void onAnswer(AnswerEvent event);

    protected abstract void onLikeUser(LikeAltEvent event);

    protected abstract void onLike(LikeEvent event);
}
