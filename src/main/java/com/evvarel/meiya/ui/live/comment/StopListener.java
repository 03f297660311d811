/*
 * On the socket's end event, posts a LiveStopEvent carrying the room id, whether the activity
 * records, and the fragment's watch start time. Nothing is posted when the fragment is detached or
 * its activity is not a LiveRoomActivity.
 */
package com.evvarel.meiya.ui.live.comment;

import android.app.Activity;

import com.evvarel.meiya.cmpts.EventBus2;
import com.evvarel.meiya.ui.live.LiveRoomActivity;
import com.evvarel.meiya.ui.live.event.LiveStopEvent;

import io.socket.emitter.Emitter;

/**
 * The live ended: the room's screens close and the finish screen opens.
 */
class StopListener implements Emitter.Listener {
    private final OnlineLiveCommentFragment mFragment;

    StopListener(OnlineLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void call(Object... args) {
        Activity activity = mFragment.getActivity();
        if (activity instanceof LiveRoomActivity) {
            LiveRoomActivity room = (LiveRoomActivity) activity;
            EventBus2.getInstance().post(new LiveStopEvent(room.getRoomId(), room.isRecord(), mFragment.mStartWatchTimeMillis));
        }
    }
}
