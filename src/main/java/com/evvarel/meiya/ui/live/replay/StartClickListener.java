/*
 * Click handler for the replay's start button: it swaps the start button for the pause button,
 * then resumes playback through the fragment.
 */
package com.evvarel.meiya.ui.live.replay;

import android.view.View;

/**
 * Plays the replay on from where it was paused.
 */
class StartClickListener implements View.OnClickListener {
    private final ReplayVideoFragment mFragment;

    StartClickListener(ReplayVideoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        mFragment.btnVideoStart.setVisibility(View.GONE);
        mFragment.btnVideoPause.setVisibility(View.VISIBLE);
        mFragment.resumePlay();
    }
}
