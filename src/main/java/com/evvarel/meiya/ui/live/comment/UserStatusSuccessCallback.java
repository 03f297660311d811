package com.evvarel.meiya.ui.live.comment;

import com.evvarel.meiya.cmpts.rest.models.LiveRoom;

import bolts.Continuation;
import bolts.Task;

/**
 * From the room to its host's key in the user status cache.
 */
class UserStatusSuccessCallback implements Continuation<LiveRoom, String> {
    private final OnlineLiveCommentFragment mFragment;

    UserStatusSuccessCallback(OnlineLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public String then(Task<LiveRoom> task) throws Exception {
        return task.getResult().user_id + "";
    }
}
