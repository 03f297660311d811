package com.evvarel.meiya.ui.feedback;

import com.evvarel.meiya.view.BaseTitleBar;

/**
 * The feedback screen's title bar: left goes back, "提交" sends the feedback.
 */
final class FeedbackTitleBarListener extends BaseTitleBar.OnClickTitleBarListener {
    private final FeedbackActivity activity;

    FeedbackTitleBarListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.onBackPressed();
    }

    @Override
    public void onRightClick() {
        activity.checkAndSendFeedback();
    }
}
