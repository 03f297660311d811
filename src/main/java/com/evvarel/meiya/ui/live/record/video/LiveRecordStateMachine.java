/*
 * Holds one instance of each record state, keyed by its class, and switches the host stream
 * fragment between them. A switch tears down the current state before setting up the next. Loading
 * is current from construction without its setup being called. The machine also stores whether
 * leaving the screen stopped a running stream, for states to read on return.
 */
package com.evvarel.meiya.ui.live.record.video;

import com.evvarel.meiya.ui.live.record.video.state.DestroyedState;
import com.evvarel.meiya.ui.live.record.video.state.LoadingState;
import com.evvarel.meiya.ui.live.record.video.state.RecordingState;
import com.evvarel.meiya.ui.live.record.video.state.StartingState;

import java.util.HashMap;
import java.util.Map;

/**
 * The states of the host's stream (loading the room, starting, recording, destroyed): one
 * instance each; once destroyed it stays so.
 */
public class LiveRecordStateMachine {
    private final LiveRecordVideoFragment mFragment;
    /**
     * Filled once in the constructor with exactly four entries; changeState only looks up here, so
     * it must be given one of those classes.
     */
    private final Map<Class<? extends RecordState>, RecordState> mStates = new HashMap<>();
    private RecordState mCurrentState;
    /**
     * Plain flag set and read by callers; the machine never changes it by itself.
     */
    private boolean mPausedWhileRecording;

    public LiveRecordStateMachine(LiveRecordVideoFragment fragment) {
        mFragment = fragment;
        mStates.put(LoadingState.class, new LoadingState(this));
        mStates.put(StartingState.class, new StartingState(this));
        mStates.put(RecordingState.class, new RecordingState(this));
        mStates.put(DestroyedState.class, new DestroyedState(this));
        mCurrentState = mStates.get(LoadingState.class);
    }

    public LiveRecordVideoFragment getFragment() {
        return mFragment;
    }

    public RecordState getCurrentState() {
        return mCurrentState;
    }

    public void changeState(Class<? extends RecordState> stateClass) {
        // Once destroyed, every later change is ignored, so no state is set up again after
        // destruction.
        if (mCurrentState instanceof DestroyedState) {
            return;
        }
        // The old state's teardown runs before the new one's setup; changing to the current class
        // tears that instance down and sets it up again.
        mCurrentState.teardown();
        mCurrentState = mStates.get(stateClass);
        mCurrentState.setup();
    }

    /** Marks that the stream was stopped by leaving the screen, to start again on return. */
    public void setPausedWhileRecording(boolean paused) {
        mPausedWhileRecording = paused;
    }

    public boolean isPausedWhileRecording() {
        return mPausedWhileRecording;
    }
}
