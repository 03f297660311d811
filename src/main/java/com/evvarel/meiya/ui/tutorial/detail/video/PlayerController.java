package com.evvarel.meiya.ui.tutorial.detail.video;

import android.view.View;

/**
 * The tutorial video's play state and what each state shows: idle (cover and start button),
 * preparing (progress), playing (video only), paused (start button) and completed (start button
 * and the recommended tutorials). The screen's events go through getState(); a pause the screen
 * caused (leaving, the share sheet, a menu, editing a comment, a network warning) is undone when
 * that event ends, a pause the user chose is not.
 */
final class PlayerController {

    enum Mode { IDLE, PREPARING, PLAYING, PAUSED, COMPLETED }

    private final VideoViewPresenter presenter;
    private final State state = new State();
    Mode mode = Mode.IDLE;
    boolean autoPaused;

    PlayerController(VideoViewPresenter presenter) {
        this.presenter = presenter;
    }

    /** Before any video is known only the cover shows. */
    void init() {
        presenter.getProgressBar().setVisibility(View.GONE);
        presenter.getStartButton().setVisibility(View.GONE);
    }

    State getState() {
        return state;
    }

    void enterIdleState() {
        mode = Mode.IDLE;
        autoPaused = false;
        presenter.getCoverView().setVisibility(View.VISIBLE);
        presenter.getStartButton().setVisibility(View.VISIBLE);
        presenter.getProgressBar().setVisibility(View.GONE);
        presenter.allowScreenOff();
    }

    void enterPreparingState() {
        mode = Mode.PREPARING;
        presenter.getStartButton().setVisibility(View.GONE);
        presenter.getProgressBar().setVisibility(View.VISIBLE);
        presenter.getRecommendView().setVisibility(View.GONE);
    }

    void enterPlayingState() {
        mode = Mode.PLAYING;
        autoPaused = false;
        presenter.getCoverView().setVisibility(View.GONE);
        presenter.getStartButton().setVisibility(View.GONE);
        presenter.getProgressBar().setVisibility(View.GONE);
        presenter.getRecommendView().setVisibility(View.GONE);
        presenter.getStatsRecorder().onPlay();
        presenter.keepScreenOn();
    }

    void enterPausedState() {
        mode = Mode.PAUSED;
        presenter.getStartButton().setVisibility(View.VISIBLE);
        presenter.getProgressBar().setVisibility(View.GONE);
        presenter.getStatsRecorder().onStop();
        presenter.allowScreenOff();
    }

    void enterCompletedState() {
        mode = Mode.COMPLETED;
        presenter.getStartButton().setVisibility(View.VISIBLE);
        presenter.getProgressBar().setVisibility(View.GONE);
        presenter.getStatsRecorder().onStop();
        presenter.recordStats();
        presenter.allowScreenOff();
        presenter.activity.showTutorialRecommend();
    }

    /** The screen pauses a playing (or starting) video and remembers where it was. */
    void autoPause() {
        if (mode == Mode.PLAYING || mode == Mode.PREPARING) {
            presenter.rememberPausedPosition();
            presenter.getVideoView().pause();
            enterPausedState();
            autoPaused = true;
        }
    }

    /** Resumes a video the screen paused, once the screen is in front again. */
    void autoResume() {
        if (autoPaused && mode == Mode.PAUSED && !presenter.isPaused()) {
            autoPaused = false;
            resume();
        }
    }

    /** Plays on from where it stopped, or from the start when no address was chosen yet. */
    void resume() {
        if (!presenter.checkAndPlay()) {
            presenter.startPlayback();
        }
    }

    final class State {
        void onResume() {
            autoResume();
        }

        void onPause() {
            autoPause();
        }

        void onStartClicked() {
            if (mode == Mode.IDLE || mode == Mode.COMPLETED) {
                presenter.startPlayback();
            } else if (mode == Mode.PAUSED) {
                autoPaused = false;
                resume();
            }
        }

        void onShareDialogPopup() {
            autoPause();
        }

        void onShareDialogDismiss() {
            autoResume();
        }

        void onMenuShow() {
            autoPause();
        }

        void onMenuHide() {
            autoResume();
        }

        void onEditModeEnter() {
            autoPause();
        }

        void onShareState(boolean isOpenComment) {
            if (isOpenComment) {
                autoPause();
            } else {
                autoResume();
            }
        }
    }
}
