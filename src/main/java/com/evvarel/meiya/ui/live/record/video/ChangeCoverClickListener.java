/*
 * Each click asks the form fragment to open image selection, the same call the first-cover
 * listener makes.
 */
package com.evvarel.meiya.ui.live.record.video;

import android.view.View;

/**
 * Picks another cover.
 */
class ChangeCoverClickListener implements View.OnClickListener {
    private final CreateLiveRecordFragment mFragment;

    ChangeCoverClickListener(CreateLiveRecordFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        mFragment.openImageSelect();
    }
}
