/*
 * Callable that resumes the fragment's streaming manager.
 */
package com.evvarel.meiya.ui.live.record.video;

import java.util.concurrent.Callable;

/**
 * Resumes the camera and streaming device with the screen.
 */
class ResumeTask implements Callable<Void> {
    private final LiveRecordVideoFragment mFragment;

    ResumeTask(LiveRecordVideoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Void call() throws Exception {
        // With no manager there is nothing to resume, and the call returns null.
        if (mFragment.mMediaStreamingManager != null) {
            mFragment.mMediaStreamingManager.resume();
        }
        return null;
    }
}
