package com.evvarel.meiya.ui.live.record.video;

import com.evvarel.meiya.base.states.State;

/**
 * One state of the host's stream. Each event does nothing unless the state overrides it.
 */
public abstract class RecordState implements State {
    protected final LiveRecordStateMachine mMachine;

    protected RecordState(LiveRecordStateMachine machine) {
        mMachine = machine;
    }

    protected LiveRecordVideoFragment getFragment() {
        return mMachine.getFragment();
    }

    @Override
    public void setup() {
    }

    @Override
    public void teardown() {
    }

    /** The retry button was tapped. */
    public void onRetry() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** The server changed the room (e.g. asks for the stream now). */
    public void onLiveUpdate() {
    }
}
