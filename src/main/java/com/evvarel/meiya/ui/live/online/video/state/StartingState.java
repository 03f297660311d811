package com.evvarel.meiya.ui.live.online.video.state;

import com.evvarel.meiya.ui.live.online.video.LiveStateMachine;

/**
 * A paused player is started again; it plays on as in PlayingState.
 */
public class StartingState extends PlayingState {

    public StartingState(LiveStateMachine machine) {
        super(machine);
    }

    @Override
    public void setup() {
        super.setup();
        if (getFragment().vvVideoView.isInPlaybackState()) {
            mMachine.onPlaying();
        }
    }
}
