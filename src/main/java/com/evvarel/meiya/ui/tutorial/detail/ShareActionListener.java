package com.evvarel.meiya.ui.tutorial.detail;

/** While the share sheet is open the video pauses and the comment box closes. */
class ShareActionListener implements TutorialDetailPresenter.ActionListener {
    private final TutorialDetailActivity activity;

    ShareActionListener(TutorialDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSharePopup() {
        activity.doPauseWhenShare();
    }

    @Override
    public void onShareDismiss() {
        activity.doResumeAfterShare();
    }
}
