package com.evvarel.meiya.ui.live.record.video;

import java.util.concurrent.Callable;

/**
 * Starts pushing the stream (off the main thread); true when it started.
 */
class LogoutCallback implements Callable<Boolean> {
    private final LiveRecordVideoFragment mFragment;

    LogoutCallback(LiveRecordVideoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Boolean call() throws Exception {
        return mFragment.mMediaStreamingManager.startStreaming();
    }
}
