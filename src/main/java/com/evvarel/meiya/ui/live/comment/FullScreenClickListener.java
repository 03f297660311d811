/*
 * Toggles clear-screen mode. The isClearScreen flag is flipped before fullScreen or
 * closeFullScreen runs, so each tap reverses the previous one.
 */
package com.evvarel.meiya.ui.live.comment;

import android.view.View;

/**
 * Clears the screen of comments and buttons, or brings them back.
 */
class FullScreenClickListener implements View.OnClickListener {
    private final OnlineLiveCommentFragment mFragment;

    FullScreenClickListener(OnlineLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (mFragment.isClearScreen) {
            mFragment.isClearScreen = false;
            mFragment.closeFullScreen();
        } else {
            mFragment.isClearScreen = true;
            mFragment.fullScreen();
        }
    }
}
