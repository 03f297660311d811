package com.evvarel.meiya.ui.tutorial.detail.video;

import android.view.View;

/** The pause button over a playing video: the user pauses it. */
class PauseButtonClickListener implements View.OnClickListener {
    private final VideoViewPresenter presenter;

    PauseButtonClickListener(VideoViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.hideControls();
        presenter.getVideoView().pause();
        presenter.playerController.autoPaused = false;
        presenter.playerController.enterPausedState();
    }
}
