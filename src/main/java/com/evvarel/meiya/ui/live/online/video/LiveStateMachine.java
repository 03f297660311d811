package com.evvarel.meiya.ui.live.online.video;

import android.view.View;

import com.evvarel.meiya.ui.live.online.video.state.FetchingState;
import com.evvarel.meiya.ui.live.online.video.state.LiveState;
import com.evvarel.meiya.ui.live.online.video.state.PausedState;
import com.evvarel.meiya.ui.live.online.video.state.PlayingState;
import com.evvarel.meiya.ui.live.online.video.state.StartingState;

import java.util.HashMap;
import java.util.Map;

/**
 * The states of a live video (fetching the room, preparing/playing, starting again, paused): one
 * instance each, the current one told of the player's and the screen's events.
 */
public class LiveStateMachine {
    private final LiveVideoFragment mFragment;
    private final Map<Class<? extends LiveState>, LiveState> mStates = new HashMap<>();
    private LiveState mCurrentState;

    public LiveStateMachine(LiveVideoFragment fragment) {
        mFragment = fragment;
        mStates.put(FetchingState.class, new FetchingState(this));
        mStates.put(PlayingState.class, new PlayingState(this));
        mStates.put(StartingState.class, new StartingState(this));
        mStates.put(PausedState.class, new PausedState(this));
        mCurrentState = mStates.get(FetchingState.class);
    }

    public LiveVideoFragment getFragment() {
        return mFragment;
    }

    public LiveState getCurrentState() {
        return mCurrentState;
    }

    public void transitionTo(Class<? extends LiveState> stateClass) {
        LiveState next = mStates.get(stateClass);
        if (mCurrentState != null) {
            mCurrentState.teardown();
        }
        mCurrentState = next;
        mCurrentState.setup();
    }

    public LiveExtraViewHandler getExtraViewHandler() {
        return mFragment.getLiveExtraViewHandler();
    }

    /**
     * A message over the video; the play and pause buttons are hidden meanwhile. Callers pass
     * either a text or a picture's address (the pause picture): an address shows as the picture.
     */
    public void showMessage(String message) {
        if (message != null && message.matches("(?i)(https?://|/).*")) {
            showMessage(null, message);
        } else {
            showMessage(message, null);
        }
    }

    public void showMessage(String message, String imageUrl) {
        hidePlayButtons();
        getExtraViewHandler().showMessage(message, imageUrl);
    }

    public void showMessageWithCover(String message, String coverUrl) {
        showMessage(message, coverUrl);
    }

    public void showError(String message) {
        hidePlayButtons();
        getExtraViewHandler().showError(message);
    }

    /** The stream plays: the play state is sent and a replay shows its pause button. */
    public void onPlaying() {
        getExtraViewHandler().hideAll();
        mFragment.btnVideoStart.setVisibility(View.GONE);
        mFragment.sendLivePlayState(1);
        mFragment.showReplayButton();
    }

    /** The stream could not be played. */
    public void onPlayFailed() {
        mFragment.sendLivePlayState(0);
    }

    private void hidePlayButtons() {
        if (mFragment.btnVideoStart != null) {
            mFragment.btnVideoStart.setVisibility(View.GONE);
        }
        if (mFragment.btnVideoPause != null) {
            mFragment.btnVideoPause.setVisibility(View.GONE);
        }
    }
}
