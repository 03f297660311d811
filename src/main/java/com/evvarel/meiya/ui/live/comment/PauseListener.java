package com.evvarel.meiya.ui.live.comment;

import com.evvarel.meiya.cmpts.EventBus2;
import com.evvarel.meiya.ui.live.event.LivePausedEvent;

import io.socket.emitter.Emitter;

/**
 * The host paused the live: the room's screens hear it (with the pause picture, if sent).
 */
class PauseListener implements Emitter.Listener {
    private final OnlineLiveCommentFragment mFragment;

    PauseListener(OnlineLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void call(Object... args) {
        String imageUrl = SocketEvents.json(args).optString("pause_image_url", null);
        EventBus2.getInstance().post(new LivePausedEvent(imageUrl));
    }
}
