/*
 * Base class of the player states: each state holds a controller, used to switch states, and a
 * presenter, used to reach the views and playback. Every event method is a no-op here, so a state
 * reacts only to the events it overrides. setup must be overridden, because the base version
 * throws. Both references must be set before setup or any handler that uses them runs.
 */
package cn.talrolor.meiya.tutorial.video.states;

import android.view.View;

import cn.talrolor.meiya.tutorial.video.VideoPlayerStateController;
import cn.talrolor.meiya.tutorial.video.VideoViewPresenter;

public class VideoPlayerState {
    VideoPlayerStateController controller;

    public void setController(VideoPlayerStateController controller) {
        this.controller = controller;
    }

    public VideoPlayerStateController getController() {
        return controller;
    }

    VideoViewPresenter presenter;

    public VideoViewPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(VideoViewPresenter presenter) {
        this.presenter = presenter;
    }

    public void setup() {
        throw new IllegalStateException("implements setup!!!");
    }

    public void onPrepared() {
    }

    public void onPlayRequest() {
    }

    public void onPauseRequest() {
    }

    public void onBufferingEnd() {
    }

    public void onResumeRequest() {
    }


    public void onComplete() {
    }

    public void onScrollAway() {

    }

    public void onStopRequest() {
    }

    public void onSeekStart() {
    }

    public void onShareClosed() {
    }

    public void onActivityPause() {
    }

    public void onAuthRequired() {
    }

    /**
     * Writes the text into the traffic stats view even when the current state has hidden that
     * view.
     */
    public void setMessage(String message) {
        getPresenter().getTrafficStatsView().setText(message);
    }

    public void onShareRequest() {

    }

    public void onLogin() {

    }

    public void onTap() {

    }

    /**
     * Common paused layout with the start button and video frame visible and every overlay hidden;
     * PausedState.setup calls it, and subclasses adjust it afterwards.
     */
    protected void showPausedViews() {
        VideoViewPresenter p = getPresenter();

        p.getStartButton().setVisibility(View.VISIBLE);
        p.getVideoView().setVisibility(View.VISIBLE);
        p.getCoverImage().setVisibility(View.GONE);
        p.getProgressBar().setVisibility(View.GONE);
        p.getMediaController().setVisibility(View.GONE);
        p.getTrafficStatsView().setVisibility(View.GONE);
    }

}
