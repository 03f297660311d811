package com.evvarel.meiya.ui.live.record.video;

import com.evvarel.meiya.cmpts.rest.LiveRoomRestApi;
import com.evvarel.meiya.cmpts.rest.models.LiveRoom;

import bolts.Continuation;
import bolts.Task;

/**
 * A room the host just created: its push settings are fetched and the stream is prepared with
 * them; the room is kept for the room's other screens.
 */
public class CloudPushHandler {
    private final LiveRecordVideoFragment mFragment;
    private int mRoomId;

    CloudPushHandler(LiveRecordVideoFragment fragment) {
        mFragment = fragment;
    }

    public void setRoomId(int roomId) {
        mRoomId = roomId;
    }

    public void bindPushUrl() {
        LiveRoomRestApi.getInstance().getLiveRoom(mRoomId, true).continueWith(new Continuation<LiveRoom, Void>() {
            @Override
            public Void then(Task<LiveRoom> task) throws Exception {
                if (mFragment.getActivity() == null) {
                    return null;
                }
                if (task.isFaulted() || task.getResult() == null) {
                    mFragment.getLiveExtraViewHandler().showError("获取推流地址失败，请重试");
                    return null;
                }
                mFragment.mLiveRoom = task.getResult();
                mFragment.getLiveRoomProvider().onFetched(mFragment.mLiveRoom, true);
                mFragment.preparingForRecord(mFragment.mLiveRoom.ext);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
