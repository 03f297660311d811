package com.evvarel.meiya.ui.live.replay.comment;

import com.evvarel.meiya.cmpts.rest.models.LiveRoom;

import bolts.Continuation;
import bolts.Task;

/**
 * The room arrived: its host is shown and the follow button is set to the host.
 */
class LiveRoomCallback implements Continuation<LiveRoom, Void> {
    private final ReplayLiveCommentFragment mFragment;

    LiveRoomCallback(ReplayLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Void then(Task<LiveRoom> task) throws Exception {
        LiveRoom liveRoom = task.getResult();
        if (liveRoom == null || mFragment.getView() == null) {
            return null;
        }
        mFragment.mLiveRoom = liveRoom;
        mFragment.bindUser(liveRoom.user);
        mFragment.setFollowUserId(liveRoom.user_id);
        return null;
    }
}
