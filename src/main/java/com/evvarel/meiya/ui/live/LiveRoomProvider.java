package com.evvarel.meiya.ui.live;

import com.evvarel.meiya.base.DataProvider;
import com.evvarel.meiya.cmpts.rest.LiveRoomRestApi;
import com.evvarel.meiya.cmpts.rest.models.LiveRoom;

import bolts.Task;

/**
 * The room of a LiveRoomActivity, fetched by the activity's current room id (read at each fetch,
 * since the id arrives after construction). A recording host also asks for the push url.
 */
public class LiveRoomProvider extends DataProvider<LiveRoom> {
    private final LiveRoomActivity mActivity;

    public LiveRoomProvider(LiveRoomActivity activity) {
        mActivity = activity;
    }

    @Override
    protected Task<LiveRoom> doFetch() {
        return LiveRoomRestApi.getInstance().getLiveRoom(mActivity.getRoomId(), mActivity.isRecord());
    }
}
