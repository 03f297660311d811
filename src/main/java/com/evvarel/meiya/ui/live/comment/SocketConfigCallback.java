package com.evvarel.meiya.ui.live.comment;

import com.evvarel.meiya.cmpts.log.Logger2;

import bolts.Continuation;
import bolts.Task;
import cn.talrolor.meiya.common.m.Configuration;

/**
 * The configuration gives the comment socket's address and the comment delay; the socket
 * connects here when the room (its host's id) is already known, else once the room arrives.
 */
class SocketConfigCallback implements Continuation<Configuration, Void> {
    private final OnlineLiveCommentFragment mFragment;

    SocketConfigCallback(OnlineLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Void then(Task<Configuration> task) throws Exception {
        Configuration config = task.getResult();
        if (config == null) {
            Logger2.warn("LiveCommentFragment", "no configuration: comments stay off");
            return null;
        }
        mFragment.socketServerUrl = config.socket_server;
        mFragment.mLiveCommentDelay = config.live_comment_delay;
        if (mFragment.getActivity() != null && mFragment.userId > 0) {
            mFragment.initAndConnectSocket(mFragment.socketServerUrl, mFragment.userId);
        }
        return null;
    }
}
