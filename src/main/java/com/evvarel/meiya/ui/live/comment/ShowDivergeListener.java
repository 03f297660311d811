/*
 * Each like event from the socket adds one rising heart through the fragment's like presenter on
 * the main thread. The null check covers the case where that presenter has not been set.
 */
package com.evvarel.meiya.ui.live.comment;

import io.socket.emitter.Emitter;

/**
 * Someone in the room liked the live: a heart rises.
 */
class ShowDivergeListener implements Emitter.Listener {
    private final OnlineLiveCommentFragment mFragment;

    ShowDivergeListener(OnlineLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void call(Object... args) {
        SocketEvents.runOnUi(mFragment, new Runnable() {
            @Override
            public void run() {
                if (mFragment.mLiveCommentLikeDivergePresenter != null) {
                    mFragment.mLiveCommentLikeDivergePresenter.addDiverge();
                }
            }
        });
    }
}
