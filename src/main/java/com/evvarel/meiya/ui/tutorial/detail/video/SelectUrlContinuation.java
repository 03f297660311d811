package com.evvarel.meiya.ui.tutorial.detail.video;

import com.evvarel.meiya.ui.tutorial.detail.video.dns.QiniuUrl;

import java.util.List;

import bolts.Continuation;
import bolts.Task;

/**
 * Picks the address to play from those not yet failed: the original address while it is
 * preferred (or the only kind left), else the first converted one. None left fails the task.
 */
class SelectUrlContinuation implements Continuation<List<QiniuUrl>, Task<QiniuUrl>> {
    private final VideoUrlSelector selector;

    SelectUrlContinuation(VideoUrlSelector selector) {
        this.selector = selector;
    }

    @Override
    public Task<QiniuUrl> then(Task<List<QiniuUrl>> task) throws Exception {
        List<QiniuUrl> urls = task.getResult();
        if (urls == null || urls.isEmpty()) {
            return Task.forError(new VideoUrlSelector.SelectException("no playable address for " + selector.videoKey));
        }
        QiniuUrl chosen = null;
        for (QiniuUrl url : urls) {
            if ((url.type == QiniuUrl.Type.Origin) == VideoUrlSelector.preferOrigin) {
                chosen = url;
                break;
            }
        }
        return Task.forResult(chosen != null ? chosen : urls.get(0));
    }
}
