/*
 * Static entry points that wrap data in an event object and publish it on the shared RxBus. The
 * event managers in this package pick each event up by its type. Every public method builds a new
 * event and passes it to post. post drops null and skips publishing when the bus reports no
 * observers.
 */
package com.evvarel.beauty.component.event;

import com.evvarel.baselibrary.RxBus;
import com.evvarel.beauty.component.event2.AnswerEvent;
import com.evvarel.beauty.component.event2.AnswerEvent.AnswerSubEvent;
import com.evvarel.beauty.component.event2.DismissEvent;
import com.evvarel.beauty.component.event2.Event;
import com.evvarel.beauty.component.event2.FlagEvent;
import com.evvarel.beauty.component.event2.GoodEvent;
import com.evvarel.beauty.component.event2.GoodPublishEvent;
import com.evvarel.beauty.component.event2.LikeEvent;
import com.evvarel.beauty.component.event2.LikeEvent.LikeAltEvent;
import com.evvarel.beauty.component.event2.NamedFlagEvent;
import com.evvarel.beauty.component.event2.RefreshEvent;
import com.evvarel.beauty.component.event2.ReloadEvent;
import com.evvarel.beauty.component.event2.ResetEvent;
import com.evvarel.beauty.component.event2.TextEvent;
import com.evvarel.beauty.component.event2.UserStatusEvent;
import com.evvarel.beauty.component.event2.UserStatusEvent.UserStatusEmptyEvent;
import com.evvarel.beauty.data.model.Answer;
import com.evvarel.beauty.data.model.Good;
import com.evvarel.beauty.data.model.Like;
import com.evvarel.beauty.data.model.UserStatus;
import com.evvarel.beauty.ui.good.publish.data.GoodPublishData;

/**
 * event poster
 */
public class EventPoster {

    /**
     * An event posted while nothing observes the bus is neither sent nor held here, so a manager
     * that registers later never receives it.
     */
    private static void post(Event event) {
        if (event == null) {
            return;
        }

        if (RxBus.getInstance().hasObservers()) {
            RxBus.getInstance().post(event);
        }
    }

    /**
     * DismissEvent reaches onDismiss in every MainEventManager subclass. postSession and postUser
     * likewise reach onSession and onRefresh.
     */
    public static void postMain() {
        post(new DismissEvent());
    }

    public static void postSession() {
        post(new ReloadEvent());
    }

    public static void postUser() {
        post(new RefreshEvent());
    }

    /**
     * userStatus changed
     */
    public static void postUserStatus(UserStatus data) {
        // UserStatusEvent is handled by onUserStatus in LoginEventManager, ProfileEventManager,
        // UserEventManager and UserStatusEventManager.
        post(new UserStatusEvent(data));
    }

    public static void postUserStatusDetail() {
        // UserStatusEmptyEvent carries no data and goes to SessionEventManager.onUserStatusDetail.
        post(new UserStatusEmptyEvent());
    }

    /**
     * event onLogin
     */
    public static void postLogin() {
        // Both login methods post FlagEvent, which onLogin handles in LoginEventManager and
        // LikeEventManager. postLoginState also passes the status flag.
        post(new FlagEvent());
    }

    /**
     * event onLogin
     */
    public static void postLoginState(boolean status) {
        post(new FlagEvent(status));
    }

    public static void postTextSub(String id) {
        // The boolean tells the two calls apart: postTextSub passes true and postTextUnsub passes
        // false. Both reach TextSubEventManager.onTextSub with the given id.
        post(new NamedFlagEvent(id, true));
    }

    public static void postTextUnsub(String id) {
        post(new NamedFlagEvent(id, false));
    }

    public static void postProfile() {
        // ResetEvent is received by TextEventManager.onProfile.
        post(new ResetEvent());
    }

    public static void postText(String id) {
        // TextEvent goes to GoodEventManager.onText.
        post(new TextEvent(id));
    }

    public static void postPublish(GoodPublishData goodPublishData) {
        // GoodPublishEvent reaches onPublish in CommentEventManager, LikeEventManager and
        // PublishEventManager. GoodEvent reaches onGood in CommentEventManager and
        // PublishEventManager.
        post(new GoodPublishEvent(goodPublishData));
    }

    public static void postGood(Good good) {
        post(new GoodEvent(good));
    }

    public static void postLike(Like like) {
        // The plain like and answer events and their Alt and Sub variants are all handled by
        // AnswerEventManager.
        post(new LikeEvent(like));
    }

    public static void postLikeUser(Like like) {
        post(new LikeAltEvent(like));
    }

    public static void postAnswer(Answer answer) {
        post(new AnswerEvent(answer));
    }

    public static void postAnswerUser(Answer answer) {
        post(new AnswerSubEvent(answer));
    }

}
