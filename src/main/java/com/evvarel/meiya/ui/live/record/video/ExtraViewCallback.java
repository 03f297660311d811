package com.evvarel.meiya.ui.live.record.video;

import com.evvarel.meiya.ui.live.online.video.LiveExtraViewHandler;

/**
 * The retry button goes to the stream's current state.
 */
class ExtraViewCallback implements LiveExtraViewHandler.Listener {
    private final LiveRecordVideoFragment mFragment;

    ExtraViewCallback(LiveRecordVideoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onErrorRetryBtnClick() {
        mFragment.onRetryClicked();
    }
}
