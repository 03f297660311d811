/*
 * Each click asks the host trial activity to switch the camera.
 */
package com.evvarel.meiya.ui.live.record.video;

import android.view.View;

import com.evvarel.meiya.ui.live.record.TryRecordActivity;

/**
 * Switches the trial's camera.
 */
class SwitchCameraClickListener implements View.OnClickListener {
    private final TryRecordFragment mFragment;

    SwitchCameraClickListener(TryRecordFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // instanceof is also false for null, so a detached fragment or another activity makes the
        // click do nothing.
        if (mFragment.getActivity() instanceof TryRecordActivity) {
            ((TryRecordActivity) mFragment.getActivity()).switchCamera();
        }
    }
}
