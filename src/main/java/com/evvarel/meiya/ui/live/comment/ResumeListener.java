/*
 * Turns the socket's resume event into a LiveResumedEvent posted on EventBus2 from the socket's
 * thread; none of the event's arguments are read.
 */
package com.evvarel.meiya.ui.live.comment;

import com.evvarel.meiya.cmpts.EventBus2;
import com.evvarel.meiya.ui.live.event.LiveResumedEvent;

import io.socket.emitter.Emitter;

/**
 * The host went on after a pause.
 */
class ResumeListener implements Emitter.Listener {
    private final OnlineLiveCommentFragment mFragment;

    ResumeListener(OnlineLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void call(Object... args) {
        EventBus2.getInstance().post(new LiveResumedEvent());
    }
}
