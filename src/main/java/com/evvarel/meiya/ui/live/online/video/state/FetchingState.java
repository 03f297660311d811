package com.evvarel.meiya.ui.live.online.video.state;

import com.evvarel.meiya.ui.live.online.video.LiveStateMachine;

/**
 * The room is being fetched: the loading wheel shows; a failure offers a retry.
 */
public class FetchingState extends LiveState {

    public FetchingState(LiveStateMachine machine) {
        super(machine);
    }

    @Override
    public void setup() {
        mMachine.getExtraViewHandler().hideAll();
        mMachine.getExtraViewHandler().showLoading();
    }

    @Override
    public void onError(Exception e) {
        mMachine.onPlayFailed();
        mMachine.showError("加载失败，请重试");
    }
}
