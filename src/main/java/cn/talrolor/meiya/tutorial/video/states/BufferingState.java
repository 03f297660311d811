/*
 * Player state for a playback stall: the spinner, video surface and traffic text are shown, and
 * the cover, start button and controller bar are hidden.
 */
package cn.talrolor.meiya.tutorial.video.states;

import android.view.View;

import cn.talrolor.meiya.tutorial.video.VideoViewPresenter;

public class BufferingState extends VideoPlayerState {
    @Override
    public void setup() {
        VideoViewPresenter p = getPresenter();

        p.getProgressBar().setVisibility(View.VISIBLE);
        p.getVideoView().setVisibility(View.VISIBLE);
        p.getCoverImage().setVisibility(View.GONE);
        p.getStartButton().setVisibility(View.GONE);
        p.getMediaController().hide();
        p.getTrafficStatsView().setVisibility(View.VISIBLE);
    }

    @Override
    public void onBufferingEnd() {
        // Playback restarts only when the state before buffering was a PlayingState; in any other
        // case buffering end is ignored and this state stays.
        if(PlayingState.class.isInstance(getController().getPreviousState())){
            getPresenter().getVideoView().start();

            getController().toPlayingState();
        }
    }
}
