/*
 * Stores the fetched room on the finish activity before calling setCommentData, so the room is in
 * place when that runs. A missing room, a room without a user, or a finishing activity stops
 * before either step.
 */
package com.evvarel.meiya.ui.live.finish;

import com.evvarel.meiya.cmpts.rest.models.LiveRoom;

import bolts.Continuation;
import bolts.Task;

/**
 * The finished room arrived: the screen shows it.
 */
class LiveRoomCallback implements Continuation<LiveRoom, Void> {
    private final LiveFinishActivity mActivity;

    LiveRoomCallback(LiveFinishActivity activity) {
        mActivity = activity;
    }

    @Override
    public Void then(Task<LiveRoom> task) throws Exception {
        LiveRoom liveRoom = task.getResult();
        if (liveRoom == null || liveRoom.user == null || mActivity.isFinishing()) {
            return null;
        }
        mActivity.mLiveRoom = liveRoom;
        mActivity.setCommentData();
        return null;
    }
}
