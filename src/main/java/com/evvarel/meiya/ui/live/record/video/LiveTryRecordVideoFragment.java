package com.evvarel.meiya.ui.live.record.video;

import com.evvarel.meiya.ui.live.LiveRoomActivity;

/**
 * The camera and stream of a trial broadcast: once the host screen has its trial room, the
 * room's push settings are fetched and the stream starts at once (a trial does not wait for the
 * server's start signal).
 */
public class LiveTryRecordVideoFragment extends LiveRecordVideoFragment {
    private static final long ROOM_CHECK_MILLIS = 500;

    private final Runnable mWaitForRoom = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            int roomId = ((LiveRoomActivity) getActivity()).getRoomId();
            if (roomId > 0) {
                getCloudPushHandler().setRoomId(roomId);
                getCloudPushHandler().bindPushUrl();
            } else if (getView() != null) {
                getView().postDelayed(this, ROOM_CHECK_MILLIS);
            }
        }
    };

    @Override
    public void startStream() {
        super.startStream();
        getView().postDelayed(mWaitForRoom, ROOM_CHECK_MILLIS);
    }

    @Override
    protected void iniStreamBeforeRecord() {
        setPause(true);
    }
}
