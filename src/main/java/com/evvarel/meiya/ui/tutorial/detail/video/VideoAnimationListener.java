package com.evvarel.meiya.ui.tutorial.detail.video;

import android.view.animation.Animation;

/** When the controls' fade-out ends, the pause button and its shadow are hidden. */
class VideoAnimationListener implements Animation.AnimationListener {
    private final VideoViewPresenter presenter;

    VideoAnimationListener(VideoViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        presenter.hideControls();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
