/*
 * Flips the fragment's streaming camera between front and back each time it runs.
 */
package com.evvarel.meiya.ui.live.record.video;

/**
 * Switches between the front and back camera.
 */
class SwitcherRunnable implements Runnable {
    private final LiveRecordVideoFragment mFragment;

    SwitcherRunnable(LiveRecordVideoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void run() {
        // With a null streaming manager the run does nothing.
        if (mFragment.mMediaStreamingManager != null) {
            mFragment.mMediaStreamingManager.switchCamera();
        }
    }
}
