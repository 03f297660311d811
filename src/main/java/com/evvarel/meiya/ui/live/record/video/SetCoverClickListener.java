/*
 * Each click asks the form fragment to open image selection.
 */
package com.evvarel.meiya.ui.live.record.video;

import android.view.View;

/**
 * Picks the live's cover.
 */
class SetCoverClickListener implements View.OnClickListener {
    private final CreateLiveRecordFragment mFragment;

    SetCoverClickListener(CreateLiveRecordFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        mFragment.openImageSelect();
    }
}
