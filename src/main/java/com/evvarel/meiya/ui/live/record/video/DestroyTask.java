/*
 * Callable that destroys the fragment's streaming manager.
 */
package com.evvarel.meiya.ui.live.record.video;

import java.util.concurrent.Callable;

/**
 * Destroys the camera and streaming device with the screen.
 */
class DestroyTask implements Callable<Void> {
    private final LiveRecordVideoFragment mFragment;

    DestroyTask(LiveRecordVideoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Void call() throws Exception {
        // With no manager there is nothing to release, and the call just returns null.
        if (mFragment.mMediaStreamingManager != null) {
            mFragment.mMediaStreamingManager.destroy();
        }
        return null;
    }
}
