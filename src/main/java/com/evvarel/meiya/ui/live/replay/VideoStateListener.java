package com.evvarel.meiya.ui.live.replay;

import android.view.View;

import com.evvarel.flexvideoview.FlexVideoView;

/**
 * The replay's pause button shows while it plays, its start button while it is paused.
 */
class VideoStateListener implements FlexVideoView.OnStateListener {
    private final ReplayVideoFragment mFragment;

    VideoStateListener(ReplayVideoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onStarted() {
        mFragment.btnVideoStart.setVisibility(View.GONE);
        mFragment.btnVideoPause.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPaused() {
        mFragment.btnVideoPause.setVisibility(View.GONE);
        mFragment.btnVideoStart.setVisibility(View.VISIBLE);
    }
}
