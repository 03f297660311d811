/*
 * Callable that pauses the fragment's streaming manager.
 */
package com.evvarel.meiya.ui.live.record.video;

import java.util.concurrent.Callable;

/**
 * Pauses the camera and streaming device with the screen.
 */
class PauseTask implements Callable<Void> {
    private final LiveRecordVideoFragment mFragment;

    PauseTask(LiveRecordVideoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Void call() throws Exception {
        // With no manager there is nothing to pause, and the call returns null.
        if (mFragment.mMediaStreamingManager != null) {
            mFragment.mMediaStreamingManager.pause();
        }
        return null;
    }
}
