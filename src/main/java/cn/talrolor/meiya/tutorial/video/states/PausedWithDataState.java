/*
 * Idle state with the cover and start button shown and the video surface, spinner, controller and
 * traffic text hidden. Play and resume requests both start preparation through prepareToPlay
 * instead of resuming.
 */
package cn.talrolor.meiya.tutorial.video.states;

import android.view.View;

import cn.talrolor.meiya.tutorial.video.VideoViewPresenter;

public class PausedWithDataState extends PausedState {

    @Override
    public void setup() {
        // Overrides setup without calling super, so no paused position is remembered in this
        // state.
        VideoViewPresenter p = getPresenter();

        p.getStartButton().setVisibility(View.VISIBLE);

        p.getVideoView().setVisibility(View.GONE);
        p.getCoverImage().setVisibility(View.VISIBLE);


        p.getProgressBar().setVisibility(View.GONE);
        p.getMediaController().setVisibility(View.GONE);

        p.getTrafficStatsView().setVisibility(View.GONE);
    }

    @Override
    public void onPlayRequest() {
        getPresenter().prepareToPlay();
    }

    @Override
    public void onResumeRequest() {
        getPresenter().prepareToPlay();
    }
}
