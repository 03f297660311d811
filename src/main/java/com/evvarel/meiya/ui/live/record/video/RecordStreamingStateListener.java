/*
 * Logs every streaming state change. Three states raise an error: IOERROR, DISCONNECTED and
 * OPEN_CAMERA_FAIL. For those, on the UI thread, a recording fragment falls back to the starting
 * state and a retry error is shown.
 */
package com.evvarel.meiya.ui.live.record.video;

import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.ui.live.record.video.state.StartingState;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;

/**
 * The streaming device's state: a lost connection or an unusable camera stops the live with a
 * retry.
 */
class RecordStreamingStateListener implements StreamingStateChangedListener {
    private final LiveRecordVideoFragment mFragment;

    RecordStreamingStateListener(LiveRecordVideoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onStateChanged(final StreamingState state, Object extra) {
        Logger2.debug(LiveRecordVideoFragment.TAG, "onStateChanged: " + state);
        final String message;
        // IOERROR and DISCONNECTED share the network message, and OPEN_CAMERA_FAIL has its own.
        switch (state) {
            case IOERROR:
            case DISCONNECTED:
                message = "网络连接中断，请重试";
                break;
            case OPEN_CAMERA_FAIL:
                message = "打开相机失败";
                break;
            // Every other state has already been logged and needs no action.
            default:
                return;
        }
        // The callback can come after the fragment is detached; with no activity nothing is shown.
        if (mFragment.getActivity() == null) {
            return;
        }
        // The listener may be called off the main thread, so state changes and views are handled
        // on the UI thread.
        mFragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a recording stream drops back to starting; the error shows in any case.
                if (mFragment.isRecording()) {
                    mFragment.mStateMachine.changeState(StartingState.class);
                }
                mFragment.getLiveExtraViewHandler().showError(message);
            }
        });
    }
}
