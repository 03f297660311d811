package com.evvarel.meiya.ui.notification.like;

import com.evvarel.meiya.ui.notification.NotificationCounter;

import java.util.Observable;
import java.util.Observer;

/**
 * Runs on the UI thread each time the like list changes (the list controller redraws the rows):
 * the new likes have now been seen, so the unread counts are read again.
 */
class LikeListObserver implements Observer {
    private final LikeListActivity mActivity;

    LikeListObserver(LikeListActivity activity) {
        mActivity = activity;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (!mActivity.isFinishing()) {
            NotificationCounter.getInstance().refresh();
        }
    }
}
