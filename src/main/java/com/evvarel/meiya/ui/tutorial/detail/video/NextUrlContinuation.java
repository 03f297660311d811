/*
 * Continues playback after an address fails: when the selector yields another address, it is
 * played from the saved position; otherwise the player goes idle and shows the cannot-play dialog.
 */
package com.evvarel.meiya.ui.tutorial.detail.video;

import com.evvarel.meiya.ui.tutorial.detail.video.dns.QiniuUrl;

import bolts.Continuation;
import bolts.Task;

/** After an address failed: the next one plays on from where the video was, or none is left. */
class NextUrlContinuation implements Continuation<QiniuUrl, Object> {
    private final VideoViewPresenter presenter;
    private final String causeDesc;

    NextUrlContinuation(VideoViewPresenter presenter, String causeDesc) {
        this.presenter = presenter;
        this.causeDesc = causeDesc;
    }

    @Override
    public Object then(Task<QiniuUrl> task) throws Exception {
        // A fault, a cancel or a null address all mean there is nothing left to try.
        if (task.isFaulted() || task.isCancelled() || task.getResult() == null) {
            presenter.playerController.enterIdleState();
            presenter.showCantPlayDialog(causeDesc);
            return null;
        }
        presenter.currentUrl = task.getResult();
        presenter.playerController.enterPreparingState();
        presenter.playVideoUrl(presenter.currentUrl.url);
        if (presenter.pausedPosition > 0) {
            presenter.getVideoView().seekTo(presenter.pausedPosition);
            // Cleared once used: 12000, for example, is sought once and then reset to 0, so a
            // later start does not jump back.
            presenter.pausedPosition = 0;
        }
        presenter.getVideoView().start();
        return null;
    }
}
