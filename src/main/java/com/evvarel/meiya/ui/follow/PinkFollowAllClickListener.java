package com.evvarel.meiya.ui.follow;

import android.view.View;

/**
 * A tap anywhere on the pink follow button acts as a tap on its content.
 */
class PinkFollowAllClickListener implements View.OnClickListener {
    private final PinkFollowButton mButton;

    PinkFollowAllClickListener(PinkFollowButton button) {
        mButton = button;
    }

    @Override
    public void onClick(View v) {
        if (mButton.llContent != null) {
            mButton.llContent.performClick();
        }
    }
}
