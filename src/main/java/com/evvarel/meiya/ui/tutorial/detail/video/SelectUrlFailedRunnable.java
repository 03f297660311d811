package com.evvarel.meiya.ui.tutorial.detail.video;

/** Playback failed before any address was chosen: the video stays idle and the user is told. */
class SelectUrlFailedRunnable implements Runnable {
    private final VideoViewPresenter presenter;
    private final String causeDesc;

    SelectUrlFailedRunnable(VideoViewPresenter presenter, String causeDesc) {
        this.presenter = presenter;
        this.causeDesc = causeDesc;
    }

    @Override
    public void run() {
        presenter.playerController.enterIdleState();
        presenter.showCantPlayDialog(causeDesc);
    }
}
