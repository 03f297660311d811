/*
 * Base of the live viewer's states. Each state keeps the machine that owns it and reaches the
 * video fragment through it. setup, teardown and every player or screen event are empty here, so a
 * subclass overrides only what it reacts to.
 */
package com.evvarel.meiya.ui.live.online.video.state;

import com.evvarel.meiya.base.states.State;
import com.evvarel.meiya.ui.live.online.video.LiveStateMachine;
import com.evvarel.meiya.ui.live.online.video.LiveVideoFragment;

/**
 * One state of a live video. Each event does nothing unless the state overrides it.
 */
public abstract class LiveState implements State {
    protected final LiveStateMachine mMachine;

    protected LiveState(LiveStateMachine machine) {
        mMachine = machine;
    }

    /**
     * Goes through the machine on each call rather than caching the fragment, so a state always
     * sees whatever fragment the machine returns.
     */
    protected LiveVideoFragment getFragment() {
        return mMachine.getFragment();
    }

    @Override
    public void setup() {
    }

    @Override
    public void teardown() {
    }

    public void onPrepared() {
    }

    public void onBufferStarted() {
    }

    public void onBufferEnded() {
    }

    public void onComplete() {
    }

    public void onError(Exception e) {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
