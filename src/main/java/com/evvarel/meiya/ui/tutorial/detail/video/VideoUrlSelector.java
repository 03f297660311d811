/*
 * Picks a playback URL for one video key from a list of QiniuUrl entries. selectUrl first gets the
 * list, from cachedUrls when set or else from QiniuUrlResolver for videoKey, then passes it to
 * SelectUrlContinuation in a bolts task chain. Callers report results back: markFailed drops a URL
 * from the cached list, and markSuccess records in the static preferOrigin whether an Origin-type
 * URL worked.
 */
package com.evvarel.meiya.ui.tutorial.detail.video;

import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.ui.tutorial.detail.video.dns.QiniuUrl;
import com.evvarel.meiya.ui.tutorial.detail.video.dns.QiniuUrlResolver;

import java.util.List;

public final class VideoUrlSelector {
    String videoKey;
    public VideoUrlSelector(String videoKey) {
        this.videoKey = videoKey;
    }

    /**
     * Static, so the preference set by markSuccess is shared by every selector instance.
     */
    static boolean preferOrigin = true;
    static boolean urlCacheEnabled = false;

    List<QiniuUrl> cachedUrls = null;

    public final bolts.Task<QiniuUrl> selectUrl() {
        // onSuccessTask runs the continuation only when loading succeeded; a failed or cancelled
        // load passes through unchanged.
        return loadUrls().onSuccessTask(new SelectUrlContinuation(this));
    }

    /**
     * @return 优先返回缓存中的url列表，若缓存为空，再去服务端查询
     */
    private bolts.Task<List<QiniuUrl>> loadUrls() {
        // When cachedUrls is null the resolver is queried and LoadUrlsContinuation receives the
        // resolved list.
        return cachedUrls != null ? bolts.Task.forResult(cachedUrls) : QiniuUrlResolver.get().resolve(videoKey).onSuccessTask(new LoadUrlsContinuation(this));
    }

    // 通知 selector 指定 url 已经测试失败
    public final void markFailed(QiniuUrl url) {
        Logger2.debug("VideoUrlSelector", "markFailed: " + url);
        // Before any list is cached there is nothing to remove, so the call only logs.
        if (cachedUrls != null) {
            cachedUrls.remove(url);
        }
    }

    // 通知 selector 指定 url 已经测试成功
    public static void markSuccess(QiniuUrl url) {
        Logger2.debug("VideoUrlSelector", "markSuccess: " + url);
        // A success with an Origin URL sets preferOrigin true; any other type sets it false.
        preferOrigin = url.type == QiniuUrl.Type.Origin;
    }

    public static class SelectException extends Exception {

        public SelectException(String msg) {
            super(msg);
        }
    }
}
