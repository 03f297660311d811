/*
 * Forwards the player's callbacks to the presenter. Preparation records the current address with
 * VideoUrlSelector and moves the player controller to playing or paused. Info codes toggle the
 * buffering progress bar and the cover. Completion moves to the completed state, and an error
 * moves on to the next address. Each callback that returns a boolean returns true.
 */
package com.evvarel.meiya.ui.tutorial.detail.video;

import android.view.View;

import com.evvarel.flexvideoview.base.MediaPlayerListener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The player's events: a prepared address counts as working and plays; rendering shows the
 * video; buffering shows the progress; the end shows the recommendations; an error tries the
 * next address.
 */
class VideoMediaPlayerListener implements MediaPlayerListener {
    private final VideoViewPresenter presenter;

    VideoMediaPlayerListener(VideoViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onMediaPlayerCreated() {
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // currentUrl may be null, in which case there is no address to mark.
        if (presenter.currentUrl != null) {
            VideoUrlSelector.markSuccess(presenter.currentUrl);
        }
        // If the presenter was paused while preparing, the video stays paused instead of starting.
        if (presenter.isPaused()) {
            presenter.playerController.autoPause();
        } else {
            presenter.playerController.enterPlayingState();
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            presenter.getProgressBar().setVisibility(View.VISIBLE);
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            presenter.getProgressBar().setVisibility(View.GONE);
        } else if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            presenter.getCoverView().setVisibility(View.GONE);
        }
        // True is returned for every info code, including the ones ignored above.
        return true;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        presenter.playerController.enterCompletedState();
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // The position is remembered before switching. The cause string carries both codes: what 1
        // and extra 2 give "#error_1_2".
        presenter.rememberPausedPosition();
        presenter.selectNextVideoUrl("#error_" + what + "_" + extra);
        return true;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
    }
}
