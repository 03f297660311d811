/*
 * Active playback state: setup shows the video and controller, hides the overlays and keeps the
 * screen on. Each interrupting event pauses the VideoView itself and then hands over to a specific
 * state. Completion moves to PausedByUserState without pausing, and a tap only lets the screen
 * turn off.
 */
package cn.talrolor.meiya.tutorial.video.states;

import android.view.View;

import cn.talrolor.meiya.tutorial.video.VideoViewPresenter;

public class PlayingState extends VideoPlayerState {

    @Override
    public void setup() {
        VideoViewPresenter p = getPresenter();

        p.getProgressBar().setVisibility(View.GONE);
        p.getCoverImage().setVisibility(View.GONE);
        p.getVideoView().setVisibility(View.VISIBLE);
        p.getStartButton().setVisibility(View.GONE);
        p.getMediaController().show();
        p.getTrafficStatsView().setVisibility(View.GONE);

        getPresenter().keepScreenOn();
    }

    @Override
    public void onPauseRequest() {
        getPresenter().getVideoView().pause();

        // BufferingState restarts the video on buffering end only when its previous state is a
        // PlayingState.
        getController().toBufferingState();
    }

    @Override
    public void onComplete() {
        // Unlike the other transitions here, the VideoView is not paused first.
        getController().toPausedByUserState();
    }

    @Override
    public void onStopRequest() {
        // The VideoView is paused here because PausedState.setup only updates views and records
        // the position; it never pauses playback itself.
        getPresenter().getVideoView().pause();

        getController().toPausedByScrollState();
    }

    @Override
    public void onAuthRequired() {
        getPresenter().getVideoView().pause();

        getController().toPausedByActivityOnPauseState();
    }

    @Override
    public void onSeekStart() {
        getPresenter().getVideoView().pause();

        getController().toPausedByShareState();
    }

    @Override
    public void onShareRequest() {
        getPresenter().getVideoView().pause();

        getController().toPausedByLoginState();
    }

    @Override
    public void onTap() {
        // Releases the keep-screen-on flag set in setup; the state stays as it is.
        getPresenter().allowScreenOff();
    }
}
