/*
 * Base paused state: setup shows the paused controls and records the playback position. A play
 * request rechecks and plays, and a resume request goes straight to playing.
 */
package cn.talrolor.meiya.tutorial.video.states;

public class PausedState extends VideoPlayerState {

    @Override
    public void setup() {
        showPausedViews();
        getPresenter().rememberPausedPosition();
    }

    @Override
    public void onPlayRequest() {
        getPresenter().checkAndPlay();
    }

    @Override
    public void onResumeRequest() {
        getController().toPlayingState();
    }
}
