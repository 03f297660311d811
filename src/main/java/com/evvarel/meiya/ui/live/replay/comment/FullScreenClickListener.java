/*
 * Each click toggles the fragment's isFullScreen flag and calls fullScreen or closeFullScreen to
 * match.
 */
package com.evvarel.meiya.ui.live.replay.comment;

import android.view.View;

/**
 * Clears the screen of comments and buttons, or brings them back.
 */
class FullScreenClickListener implements View.OnClickListener {
    private final ReplayLiveCommentFragment mFragment;

    FullScreenClickListener(ReplayLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The flag is flipped first, so a click from false enters full screen and the next click
        // leaves it.
        mFragment.isFullScreen = !mFragment.isFullScreen;
        if (mFragment.isFullScreen) {
            mFragment.fullScreen();
        } else {
            mFragment.closeFullScreen();
        }
    }
}
