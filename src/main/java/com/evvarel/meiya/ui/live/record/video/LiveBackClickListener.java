/*
 * Each click finishes the activity holding the result fragment.
 */
package com.evvarel.meiya.ui.live.record.video;

import android.view.View;

/**
 * Closes the trial's result screen.
 */
class LiveBackClickListener implements View.OnClickListener {
    private final TryRecordCompleteFragment mFragment;

    LiveBackClickListener(TryRecordCompleteFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A detached fragment has no activity, and the click is then ignored.
        if (mFragment.getActivity() != null) {
            mFragment.getActivity().finish();
        }
    }
}
