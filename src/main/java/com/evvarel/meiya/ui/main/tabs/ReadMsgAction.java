package com.evvarel.meiya.ui.main.tabs;

/**
 * Every minute: reads the signed-in user's unread counts again for the message badge.
 */
class ReadMsgAction implements Runnable {
    private final MainTabActivity mActivity;

    ReadMsgAction(MainTabActivity activity) {
        mActivity = activity;
    }

    @Override
    public void run() {
        if (mActivity.isFinishing()) {
            return;
        }
        if (!mActivity.isMsgReading) {
            mActivity.updateBadgeView();
        }
        mActivity.postMsgAction();
    }
}
