package com.evvarel.meiya.ui.live.record.video;

import com.evvarel.meiya.cmpts.rest.models.LiveRoom;

import bolts.Continuation;
import bolts.Task;

/**
 * The host's room (with its push settings) arrived: the stream is prepared with them. A failure
 * offers a retry.
 */
class RefreshContinuation implements Continuation<LiveRoom, Void> {
    private final LiveRecordVideoFragment mFragment;

    RefreshContinuation(LiveRecordVideoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Void then(Task<LiveRoom> task) throws Exception {
        if (mFragment.getActivity() == null) {
            return null;
        }
        if (task.isFaulted() || task.getResult() == null) {
            mFragment.getLiveExtraViewHandler().showError("加载失败，请重试");
            return null;
        }
        mFragment.mLiveRoom = task.getResult();
        mFragment.getLiveExtraViewHandler().hideAll();
        mFragment.preparingForRecord(mFragment.mLiveRoom.ext);
        return null;
    }
}
