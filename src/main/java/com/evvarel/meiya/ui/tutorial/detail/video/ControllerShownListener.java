/*
 * When the media controller appears, shows the pause button and its shadow, but only over a video
 * that is playing.
 */
package com.evvarel.meiya.ui.tutorial.detail.video;

import android.view.View;

import com.evvarel.meiyaplay.MediaControllerView;

/** With the controls, a playing video shows its pause button over a shadow. */
class ControllerShownListener implements MediaControllerView.OnShownListener {
    private final VideoViewPresenter presenter;

    ControllerShownListener(VideoViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onShown() {
        if (presenter.getVideoView().isPlaying()) {
            // Cancels a fade still running from ControllerHiddenListener, so the button does not
            // fade out just after being shown.
            presenter.ivVideoPause.clearAnimation();
            presenter.ivVideoPause.setVisibility(View.VISIBLE);
            presenter.playShadow.setVisibility(View.VISIBLE);
        }
    }
}
