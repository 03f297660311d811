package com.evvarel.meiya.ui.tutorial.detail.video;

import com.evvarel.meiya.ui.tutorial.detail.video.dns.QiniuUrl;

import bolts.Continuation;
import bolts.Task;

/**
 * The address chosen to start from: it is played, from the given position when one is given
 * (a quality change). No address means the video can't be played.
 */
class PrepareUrlContinuation implements Continuation<QiniuUrl, Object> {
    private final VideoViewPresenter presenter;
    private final long position;

    PrepareUrlContinuation(VideoViewPresenter presenter, long position) {
        this.presenter = presenter;
        this.position = position;
    }

    @Override
    public Object then(Task<QiniuUrl> task) throws Exception {
        if (task.isFaulted() || task.isCancelled() || task.getResult() == null) {
            presenter.playerController.enterIdleState();
            presenter.showCantPlayDialog(task.getError() == null ? "" : "#" + task.getError().getMessage());
            return null;
        }
        presenter.currentUrl = task.getResult();
        presenter.pausedPosition = Math.max(0, position);
        presenter.playVideoUrl(presenter.currentUrl.url);
        if (presenter.pausedPosition > 0) {
            presenter.getVideoView().seekTo(presenter.pausedPosition);
            presenter.pausedPosition = 0;
        }
        presenter.getVideoView().start();
        return null;
    }
}
