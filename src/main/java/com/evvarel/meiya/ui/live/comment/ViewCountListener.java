/*
 * Reads view_count from the socket event and sets it on the fragment's count label on the main
 * thread.
 */
package com.evvarel.meiya.ui.live.comment;

import org.json.JSONObject;

import io.socket.emitter.Emitter;

/**
 * A viewer came into the room: the view count the event carries is shown.
 */
class ViewCountListener implements Emitter.Listener {
    private final OnlineLiveCommentFragment mFragment;

    ViewCountListener(OnlineLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void call(Object... args) {
        JSONObject json = SocketEvents.json(args);
        // An event without the key leaves the label as it is; without this check, optLong would
        // show 0.
        if (!json.has("view_count")) {
            return;
        }
        final long count = json.optLong("view_count");
        SocketEvents.runOnUi(mFragment, new Runnable() {
            @Override
            public void run() {
                mFragment.tvLiveCount.setText(String.valueOf(count));
            }
        });
    }
}
