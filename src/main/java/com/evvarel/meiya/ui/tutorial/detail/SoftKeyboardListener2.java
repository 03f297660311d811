package com.evvarel.meiya.ui.tutorial.detail;

import android.view.View;

import com.evvarel.commons.ui.keyboard.SoftKeyboardListener;

/**
 * While the keyboard is up the comment box replaces the bottom bar; when it goes (and no emoji
 * panel took its place) the bar comes back, in portrait.
 */
class SoftKeyboardListener2 implements SoftKeyboardListener {
    private final TutorialDetailActivity activity;

    SoftKeyboardListener2(TutorialDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSoftKeyboardShow() {
        activity.layoutTutorialDetailBottom.setVisibility(View.GONE);
    }

    @Override
    public void onSoftKeyboardHide() {
        if (activity.mVideoViewPresenter.isLandscape() || activity.cvComment.isKeyboardShowing()) {
            return;
        }
        activity.cvComment.setVisibility(View.GONE);
        activity.layoutTutorialDetailBottom.setVisibility(View.VISIBLE);
    }
}
