/*
 * Each click opens a fresh trial activity and finishes the current one.
 */
package com.evvarel.meiya.ui.live.record.video;

import android.view.View;

import com.evvarel.meiya.ui.live.record.TryRecordActivity;

/**
 * "Try again": a new trial broadcast; this result screen closes.
 */
class DeletePendingClickListener implements View.OnClickListener {
    private final TryRecordCompleteFragment mFragment;

    DeletePendingClickListener(TryRecordCompleteFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (mFragment.getActivity() != null) {
            // The new trial is started before this activity finishes, so it takes this screen's
            // place.
            TryRecordActivity.startActivity(mFragment.getActivity());
            mFragment.getActivity().finish();
        }
    }
}
