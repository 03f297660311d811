/*
 * Continuation on the start-streaming result: failure shows a retry error, success unpauses the
 * fragment, switches to recording and notifies the server.
 */
package com.evvarel.meiya.ui.live.record.video;

import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.rest.callback.ApiCallback;
import com.evvarel.meiya.ui.live.record.video.state.RecordingState;

import bolts.Continuation;
import bolts.Task;

/**
 * The stream started: the live is on and the server is told; otherwise a retry is offered.
 */
class PostChangesHandler implements Continuation<Boolean, Void> {
    private final LiveRecordVideoFragment mFragment;

    PostChangesHandler(LiveRecordVideoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Void then(Task<Boolean> task) throws Exception {
        if (mFragment.getActivity() == null) {
            return null;
        }
        // Anything but a true result, null included, counts as failure.
        if (task.isFaulted() || !Boolean.TRUE.equals(task.getResult())) {
            mFragment.getLiveExtraViewHandler().showError("推流失败，请重试");
            return null;
        }
        // Unpausing comes before the switch to recording, so the recording state's setup sees the
        // fragment unpaused.
        mFragment.setPause(false);
        mFragment.mStateMachine.changeState(RecordingState.class);
        // Without a loaded room there is no id to report, so the server notice is skipped.
        if (mFragment.mLiveRoom != null) {
            RestClient.getInstance().getApiService().notifyStartPushStream(mFragment.mLiveRoom.id).enqueue(new ApiCallback<Object>());
        }
        return null;
    }
}
