package com.evvarel.meiya.ui.tutorial.detail.video;

/** The quality panel closed: the controls hide again after their usual time. */
class QualitySelectorDismissListener implements VideoQualitySelectorCenter.VideoQualitySelectDismissListener {
    private final VideoViewPresenter presenter;

    QualitySelectorDismissListener(VideoViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDismiss() {
        presenter.mcMediaController.show();
    }
}
