/*
 * Turns a DataChangeEvent's followed flag into a fresh UserStatus and passes it to the finish
 * screen's refreshFollow. Any other data, or an update that arrives while the screen is finishing,
 * is ignored.
 */
package com.evvarel.meiya.ui.live.finish;

import com.evvarel.meiya.cmpts.event.DataChangeEvent;
import com.evvarel.meiya.model.UserStatus;

import java.util.Observable;
import java.util.Observer;

/**
 * The follow button's request went through: the button shows the new state.
 */
class FollowObserverCallback implements Observer {
    private final LiveFinishActivity mActivity;

    FollowObserverCallback(LiveFinishActivity activity) {
        mActivity = activity;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof DataChangeEvent && !mActivity.isFinishing()) {
            UserStatus status = new UserStatus();
            status.setFollowStatus(((DataChangeEvent) data).followed);
            mActivity.refreshFollow(status);
        }
    }
}
