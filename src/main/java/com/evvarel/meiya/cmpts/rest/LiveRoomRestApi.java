package com.evvarel.meiya.cmpts.rest;

import com.evvarel.meiya.cmpts.rest.callback.RestCallback;
import com.evvarel.meiya.cmpts.rest.models.LiveRoom;

import bolts.Task;

/**
 * The live-room endpoints as tasks.
 */
public final class LiveRoomRestApi {
    /** The server's status code of a stopped room (see LiveRoom.Status). */
    private static final int STATUS_STOPPED = 3;
    private static final LiveRoomRestApi INSTANCE = new LiveRoomRestApi();

    public static LiveRoomRestApi getInstance() {
        return INSTANCE;
    }

    private LiveRoomRestApi() {
    }

    /** One room; withPushUrl asks the server for the publish (push) url too. */
    public Task<LiveRoom> getLiveRoom(int roomId, boolean withPushUrl) {
        RestCallback<LiveRoom> callback = new RestCallback<>();
        RestClient.getInstance().getService().getLiveRoomDetail(roomId, withPushUrl ? 1 : null).enqueue(callback);
        return callback.getTask();
    }

    /** A trial room of the user's, starting now. */
    public Task<LiveRoom> createTryRecord(int userId, String title, int type, String coverImageUrl) {
        RestCallback<LiveRoom> callback = new RestCallback<>();
        RestClient.getInstance().getService().createLiveRoom(userId, title, type, System.currentTimeMillis() / 1000, coverImageUrl).enqueue(callback);
        return callback.getTask();
    }

    /** Ends a room at the server (status stopped). */
    public Task<Object> cancelRecord(int roomId) {
        RestCallback<Object> callback = new RestCallback<>();
        RestClient.getInstance().getService().updateLiveRoomStatus(roomId, STATUS_STOPPED).enqueue(callback);
        return callback.getTask();
    }
}
