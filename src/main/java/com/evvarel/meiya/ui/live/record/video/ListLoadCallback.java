/*
 * Callable returning the result of the streaming manager's stopStreaming call.
 */
package com.evvarel.meiya.ui.live.record.video;

import java.util.concurrent.Callable;

/**
 * Stops pushing the stream (off the main thread).
 */
class ListLoadCallback implements Callable<Boolean> {
    private final LiveRecordVideoFragment mFragment;

    ListLoadCallback(LiveRecordVideoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Boolean call() throws Exception {
        // The manager is read without a null check, so it must exist when this runs.
        return mFragment.mMediaStreamingManager.stopStreaming();
    }
}
