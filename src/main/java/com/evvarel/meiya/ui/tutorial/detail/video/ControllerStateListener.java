/*
 * Keeps PlayerController's mode in step with a play or pause done through the media controller's
 * own button.
 */
package com.evvarel.meiya.ui.tutorial.detail.video;

import com.evvarel.meiyaplay.MediaControllerView;

/** The controller's own play/pause button changed the player: the state follows. */
class ControllerStateListener implements MediaControllerView.PlayStateListener {
    private final VideoViewPresenter presenter;

    ControllerStateListener(VideoViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPaused() {
        // Marks the pause as the user's, so autoResume will not restart the video when a screen
        // event ends.
        presenter.playerController.autoPaused = false;
        presenter.playerController.enterPausedState();
    }

    @Override
    public void onStarted() {
        presenter.playerController.enterPlayingState();
    }
}
