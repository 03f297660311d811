package com.evvarel.meiya.ui.live.record.video.state;

import com.evvarel.meiya.cmpts.EventBus2;
import com.evvarel.meiya.ui.live.event.LiveStartedEvent;
import com.evvarel.meiya.ui.live.record.video.LiveRecordStateMachine;
import com.evvarel.meiya.ui.live.record.video.RecordState;

/**
 * The stream is pushed: the room hears that the live started. Leaving the screen stops the stream;
 * it starts again on return.
 */
public class RecordingState extends RecordState {

    public RecordingState(LiveRecordStateMachine machine) {
        super(machine);
    }

    @Override
    public void setup() {
        getFragment().getLiveExtraViewHandler().hideAll();
        EventBus2.getInstance().post(new LiveStartedEvent());
    }

    @Override
    public void onPause() {
        getFragment().setPause(true);
        getFragment().stopRecording();
        mMachine.setPausedWhileRecording(true);
        mMachine.changeState(StartingState.class);
    }
}
