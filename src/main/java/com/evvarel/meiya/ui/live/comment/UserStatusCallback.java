package com.evvarel.meiya.ui.live.comment;

import com.evvarel.meiya.cmpts.rest.models.LiveRoom;

import bolts.Continuation;
import bolts.Task;

/**
 * The room arrived: its host is shown, the follow button and the countdown are set up, and the
 * comment socket connects when its address is already known.
 */
class UserStatusCallback implements Continuation<LiveRoom, Void> {
    private final OnlineLiveCommentFragment mFragment;

    UserStatusCallback(OnlineLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Void then(Task<LiveRoom> task) throws Exception {
        LiveRoom liveRoom = task.getResult();
        if (liveRoom == null || mFragment.getActivity() == null) {
            return null;
        }
        mFragment.mLiveRoom = liveRoom;
        mFragment.userId = liveRoom.user_id;
        mFragment.bindUser(liveRoom.user);
        mFragment.setFollowUserId(liveRoom.user_id);
        mFragment.tvLiveCount.setText(String.valueOf(liveRoom.view_count));
        mFragment.showStartTime(liveRoom);
        if (mFragment.socketServerUrl != null) {
            mFragment.initAndConnectSocket(mFragment.socketServerUrl, mFragment.userId);
        }
        return null;
    }
}
