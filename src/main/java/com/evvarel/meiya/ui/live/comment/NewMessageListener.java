/*
 * Parses the first argument of each socket event into a LiveComment on the socket's thread, then
 * hands it to the fragment on the main thread. runOnUi drops it if the activity is gone or
 * finishing.
 */
package com.evvarel.meiya.ui.live.comment;

import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.model.LiveComment;
import com.google.gson.Gson;

import io.socket.emitter.Emitter;

/**
 * A comment arrived on the socket: it is added to the list after the configured delay.
 */
class NewMessageListener implements Emitter.Listener {
    private final OnlineLiveCommentFragment mFragment;

    NewMessageListener(OnlineLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void call(Object... args) {
        final LiveComment comment;
        try {
            // A payload that Gson cannot parse is logged and dropped, and no comment is added.
            comment = new Gson().fromJson(SocketEvents.json(args).toString(), LiveComment.class);
        } catch (Exception e) {
            Logger2.warn("LiveCommentFragment", "bad live message: " + e.getMessage());
            return;
        }
        SocketEvents.runOnUi(mFragment, new Runnable() {
            @Override
            public void run() {
                mFragment.addCommentWithDelay(comment);
            }
        });
    }
}
