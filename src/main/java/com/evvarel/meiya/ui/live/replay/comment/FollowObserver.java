/*
 * Observer that turns a DataChangeEvent into a UserStatus carrying the event's followed flag and
 * passes it to the fragment's refreshFollow.
 */
package com.evvarel.meiya.ui.live.replay.comment;

import com.evvarel.meiya.cmpts.event.DataChangeEvent;
import com.evvarel.meiya.model.UserStatus;

import java.util.Observable;
import java.util.Observer;

/**
 * The follow button's request went through: the button shows the new state.
 */
class FollowObserver implements Observer {
    private final ReplayLiveCommentFragment mFragment;

    FollowObserver(ReplayLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Other payloads are ignored, and so are events that arrive after the fragment's view is
        // gone, so no detached view is refreshed.
        if (data instanceof DataChangeEvent && mFragment.getView() != null) {
            UserStatus status = new UserStatus();
            status.setFollowStatus(((DataChangeEvent) data).followed);
            mFragment.refreshFollow(status);
        }
    }
}
