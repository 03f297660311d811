package com.evvarel.meiya.ui.trial;

import android.view.View;

/**
 * "More" under a trial comment opens the trial with all its comments.
 */
class ListLoadCallback implements View.OnClickListener {
    private final TrialsAdapter mAdapter;

    ListLoadCallback(TrialsAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (mAdapter.mTrial != null) {
            TrialsActivity.start(mAdapter.mContext, mAdapter.mTrial.id);
        }
    }
}
