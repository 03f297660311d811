package com.evvarel.meiya.ui.tutorial.detail.video;

/** A quality picked in the panel: the other quality's address plays on from the same place. */
class QualityChangeListener implements VideoQualitySelectorCenter.VideoQualitySelectCallback {
    private final VideoViewPresenter presenter;

    QualityChangeListener(VideoViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onQualitySelected(boolean highQuality) {
        if (highQuality != presenter.highQuality) {
            presenter.changeQuality(highQuality);
        }
    }
}
