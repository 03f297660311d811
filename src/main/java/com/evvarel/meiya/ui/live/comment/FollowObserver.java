package com.evvarel.meiya.ui.live.comment;

import com.evvarel.meiya.cmpts.event.DataChangeEvent;
import com.evvarel.meiya.model.UserStatus;

import java.util.Observable;
import java.util.Observer;

/**
 * The follow button's request went through: the button follows and, for a new follow, the room
 * is told.
 */
class FollowObserver implements Observer {
    private final OnlineLiveCommentFragment mFragment;

    FollowObserver(OnlineLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof DataChangeEvent && mFragment.getActivity() != null) {
            UserStatus status = new UserStatus();
            status.setFollowStatus(((DataChangeEvent) data).followed);
            mFragment.isUserClickFollow = true;
            mFragment.refreshFollow(status);
        }
    }
}
