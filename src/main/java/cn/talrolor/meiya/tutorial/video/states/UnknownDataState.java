/*
 * Loading-style state where only the spinner is visible. The video view is INVISIBLE rather than
 * GONE, so it keeps its layout space, and the traffic text view keeps whatever visibility it had.
 */
package cn.talrolor.meiya.tutorial.video.states;

import android.view.View;

import cn.talrolor.meiya.tutorial.video.VideoViewPresenter;

public class UnknownDataState extends VideoPlayerState {

    @Override
    public void setup() {
        VideoViewPresenter p = getPresenter();

        p.getProgressBar().setVisibility(View.VISIBLE);
        p.getVideoView().setVisibility(View.INVISIBLE);
        p.getStartButton().setVisibility(View.GONE);
        p.getCoverImage().setVisibility(View.GONE);
        p.getMediaController().setVisibility(View.GONE);
    }
}
