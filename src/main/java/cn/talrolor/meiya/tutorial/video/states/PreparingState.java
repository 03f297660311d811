/*
 * State while the video loads: the spinner, video surface and traffic text are shown, and the
 * cover, start button and controller are hidden. onPrepared moves to PlayingState, and a pause
 * request moves to BufferingState without touching the VideoView.
 */
package cn.talrolor.meiya.tutorial.video.states;

import android.view.View;

import cn.talrolor.meiya.tutorial.video.VideoViewPresenter;

public class PreparingState extends VideoPlayerState {

    @Override
    public void setup() {
        VideoViewPresenter p = getPresenter();

        p.getProgressBar().setVisibility(View.VISIBLE);
        p.getCoverImage().setVisibility(View.GONE);
        p.getVideoView().setVisibility(View.VISIBLE);
        p.getStartButton().setVisibility(View.GONE);
        p.getMediaController().setVisibility(View.GONE);
        p.getTrafficStatsView().setVisibility(View.VISIBLE);
    }

    @Override
    public void onPrepared() {
        getController().toPlayingState();
    }

    @Override
    public void onPauseRequest() {
        getController().toBufferingState();
    }
}
