/*
 * Forwards the click to the recording activity's switchCamera. In any other activity, or once
 * detached (a null getActivity fails instanceof), the click is ignored.
 */
package com.evvarel.meiya.ui.live.comment;

import android.view.View;

import com.evvarel.meiya.ui.live.record.LiveRecordActivity;

/**
 * The host switches between the front and back camera.
 */
class SwitchCameraClickListener implements View.OnClickListener {
    private final OnlineLiveCommentFragment mFragment;

    SwitchCameraClickListener(OnlineLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (mFragment.getActivity() instanceof LiveRecordActivity) {
            ((LiveRecordActivity) mFragment.getActivity()).switchCamera();
        }
    }
}
