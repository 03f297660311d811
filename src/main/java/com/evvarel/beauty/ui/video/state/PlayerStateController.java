package com.evvarel.beauty.ui.video.state;

import com.evvarel.beauty.ui.video.contract.VideoDetailView;

/**
 * The player's state on the video detail screen. The to* calls change it; updateView then shows the
 * view that belongs to it. The user's own play and pause from the controller bar go through
 * onUserStart and onUserPause.
 */
public class PlayerStateController {

    public static final int STATE_UNKNOWN = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PAUSED_WHEN_COMPLETE = 5;
    public static final int STATE_PAUSED_WITH_DATA = 6;

    private final VideoDetailView view;
    private int state = STATE_UNKNOWN;

    public PlayerStateController(VideoDetailView view) {
        this.view = view;
    }

    public int getState() {
        return state;
    }

    public void toUnknown() {
        state = STATE_UNKNOWN;
    }

    public void toPreparing() {
        state = STATE_PREPARING;
    }

    public void toBuffering() {
        state = STATE_BUFFERING;
    }

    public void toPlaying() {
        state = STATE_PLAYING;
    }

    public void toPaused() {
        state = STATE_PAUSED;
    }

    /** Playback reached the end of the video. */
    public void toPausedWhenComplete() {
        state = STATE_PAUSED_WHEN_COMPLETE;
    }

    /** The video is loaded but has not been started (no autoplay). */
    public void toPausedWithData() {
        state = STATE_PAUSED_WITH_DATA;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    public boolean isPausedWhenComplete() {
        return state == STATE_PAUSED_WHEN_COMPLETE;
    }

    public boolean isPausedWithData() {
        return state == STATE_PAUSED_WITH_DATA;
    }

    public void onUserPause() {
        toPaused();
    }

    public void onUserStart() {
        toPlaying();
    }

    public void updateView() {
        switch (state) {
            case STATE_PREPARING:
                view.showPreparingView();
                break;
            case STATE_BUFFERING:
                view.showBufferingView();
                break;
            case STATE_PLAYING:
                view.showPlayingView();
                break;
            case STATE_PAUSED:
                view.showPausedView();
                break;
            case STATE_PAUSED_WHEN_COMPLETE:
                view.showPausedWhenComplete();
                break;
            case STATE_PAUSED_WITH_DATA:
                view.showPausedWithData();
                break;
            default:
                view.showUnKnowView();
                break;
        }
    }
}
