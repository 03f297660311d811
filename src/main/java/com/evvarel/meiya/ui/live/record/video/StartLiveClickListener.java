package com.evvarel.meiya.ui.live.record.video;

import android.view.View;

/**
 * Starts the live: the cover is uploaded and the room created.
 */
class StartLiveClickListener implements View.OnClickListener {
    private final CreateLiveRecordFragment mFragment;

    StartLiveClickListener(CreateLiveRecordFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        mFragment.createLive();
    }
}
