/*
 * Click handler for the replay's pause button: the button hides itself, then the fragment pauses
 * playback. The start button is not touched here.
 */
package com.evvarel.meiya.ui.live.replay;

import android.view.View;

/**
 * Pauses the replay; its start button comes up.
 */
class PauseClickListener implements View.OnClickListener {
    private final ReplayVideoFragment mFragment;

    PauseClickListener(ReplayVideoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        mFragment.btnVideoPause.setVisibility(View.GONE);
        mFragment.pausedPlay();
    }
}
