package com.evvarel.meiya.ui.live.comment;

import com.evvarel.meiya.cmpts.log.Logger2;

import io.socket.emitter.Emitter;

/**
 * The comment socket could not connect (or timed out): logged; the socket retries by itself.
 */
class ConnectErrorListener implements Emitter.Listener {
    private final OnlineLiveCommentFragment mFragment;

    ConnectErrorListener(OnlineLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void call(Object... args) {
        Logger2.warn("LiveCommentFragment", "comment socket connect error: " + (args.length > 0 ? args[0] : "") + " url=" + mFragment.socketServerUrl);
    }
}
