package com.evvarel.meiya.ui.live.online.video.state;

import com.evvarel.meiya.ui.live.online.video.LiveStateMachine;

/**
 * The stream is prepared and played as soon as it is ready. Leaving the screen pauses the player; coming back plays on
 * (or fetches the room again when the player lost its stream). An ended stream makes the room be
 * fetched again, which tells whether it paused or stopped.
 */
public class PlayingState extends LiveState {
    private boolean mPausedByScreen;

    public PlayingState(LiveStateMachine machine) {
        super(machine);
    }

    @Override
    public void setup() {
        mPausedByScreen = false;
        mMachine.getExtraViewHandler().hideAll();
        mMachine.getExtraViewHandler().showLoading();
    }

    @Override
    public void onPrepared() {
        getFragment().vvVideoView.start();
        mMachine.onPlaying();
    }

    @Override
    public void onBufferStarted() {
        mMachine.getExtraViewHandler().showLoading();
    }

    @Override
    public void onBufferEnded() {
        mMachine.getExtraViewHandler().hideLoading();
    }

    @Override
    public void onComplete() {
        getFragment().fetchDataFromServer(false);
    }

    @Override
    public void onError(Exception e) {
        mMachine.onPlayFailed();
        mMachine.showError("加载失败，请重试");
    }

    @Override
    public void onPause() {
        if (getFragment().vvVideoView.isInPlaybackState()) {
            getFragment().vvVideoView.pause();
            mPausedByScreen = true;
        }
    }

    @Override
    public void onResume() {
        if (mPausedByScreen) {
            mPausedByScreen = false;
            getFragment().resumePlay();
        }
    }
}
