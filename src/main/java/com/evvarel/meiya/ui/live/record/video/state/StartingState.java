package com.evvarel.meiya.ui.live.record.video.state;

import com.evvarel.meiya.ui.live.record.video.LiveRecordStateMachine;
import com.evvarel.meiya.ui.live.record.video.RecordState;

/**
 * The stream is set and waits to be pushed: it starts when the server asks for it, on a retry, or
 * on return to a screen that was left while streaming.
 */
public class StartingState extends RecordState {

    public StartingState(LiveRecordStateMachine machine) {
        super(machine);
    }

    @Override
    public void onRetry() {
        getFragment().startRecording();
    }

    @Override
    public void onLiveUpdate() {
        getFragment().startRecording();
    }

    @Override
    public void onResume() {
        if (mMachine.isPausedWhileRecording()) {
            mMachine.setPausedWhileRecording(false);
            getFragment().startRecording();
        }
    }
}
