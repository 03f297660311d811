/*
 * Each click asks the host trial activity to stop recording.
 */
package com.evvarel.meiya.ui.live.record.video;

import android.view.View;

import com.evvarel.meiya.ui.live.record.TryRecordActivity;

/**
 * Ends the trial now and shows its result.
 */
class CompleteRecordClickListener implements View.OnClickListener {
    private final TryRecordFragment mFragment;

    CompleteRecordClickListener(TryRecordFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // instanceof is false for null too, so a detached fragment or another host activity makes
        // the click do nothing.
        if (mFragment.getActivity() instanceof TryRecordActivity) {
            ((TryRecordActivity) mFragment.getActivity()).stopRecord();
        }
    }
}
