package com.evvarel.meiya.ui.tutorial.detail.video;

import com.evvarel.meiya.cmpts.event.ShareFailedEvent;
import com.evvarel.meiya.cmpts.event.ShareSuccessEvent;

/** A share ended (done or failed): the video paused for the share sheet may play on. */
public class VideoEventListener {
    private final VideoViewPresenter presenter;

    VideoEventListener(VideoViewPresenter presenter) {
        this.presenter = presenter;
    }

    public void onEventMainThread(ShareSuccessEvent event) {
        presenter.onShareDismiss();
    }

    public void onEventMainThread(ShareFailedEvent event) {
        presenter.onShareDismiss();
    }
}
