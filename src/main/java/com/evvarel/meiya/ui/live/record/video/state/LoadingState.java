/*
 * While the room loads, entering this state puts up the loading indicator, and a retry fetches the
 * data again by refresh.
 */
package com.evvarel.meiya.ui.live.record.video.state;

import com.evvarel.meiya.ui.live.record.video.LiveRecordStateMachine;
import com.evvarel.meiya.ui.live.record.video.RecordState;

/**
 * The room is being loaded; a retry loads it again.
 */
public class LoadingState extends RecordState {

    public LoadingState(LiveRecordStateMachine machine) {
        super(machine);
    }

    @Override
    public void setup() {
        // The other extra views are hidden first, so the indicator is the only one left.
        getFragment().getLiveExtraViewHandler().hideAll();
        getFragment().getLiveExtraViewHandler().showLoading();
    }

    @Override
    public void onRetry() {
        getFragment().fetchDataByRefresh(true);
    }
}
