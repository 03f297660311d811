package com.evvarel.meiya.ui.live.record.video.state;

import com.evvarel.meiya.ui.live.record.video.LiveRecordStateMachine;
import com.evvarel.meiya.ui.live.record.video.RecordState;

/**
 * The screen is gone or the live ended: nothing starts any more.
 */
public class DestroyedState extends RecordState {

    public DestroyedState(LiveRecordStateMachine machine) {
        super(machine);
    }
}
