package com.evvarel.meiya.ui.live.online.video.state;

import android.view.View;

import com.evvarel.meiya.ui.live.online.video.LiveStateMachine;

/**
 * The viewer paused the video: the start button shows until it is tapped.
 */
public class PausedState extends LiveState {

    public PausedState(LiveStateMachine machine) {
        super(machine);
    }

    @Override
    public void setup() {
        mMachine.getExtraViewHandler().hideLoading();
        getFragment().btnVideoStart.setVisibility(View.VISIBLE);
    }
}
