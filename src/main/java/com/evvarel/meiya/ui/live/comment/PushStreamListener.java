package com.evvarel.meiya.ui.live.comment;

import com.evvarel.meiya.cmpts.EventBus2;
import com.evvarel.meiya.ui.live.event.LiveUpdateEvent;

import io.socket.emitter.Emitter;

/**
 * The server asks the host to push the stream now: the room's state changed.
 */
class PushStreamListener implements Emitter.Listener {
    private final OnlineLiveCommentFragment mFragment;

    PushStreamListener(OnlineLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void call(Object... args) {
        EventBus2.getInstance().post(new LiveUpdateEvent());
    }
}
