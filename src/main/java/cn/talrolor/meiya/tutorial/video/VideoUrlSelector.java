/*
 * Picks a playback URL for a host from the list returned by the DNS manager, trying candidates in
 * order and dropping each one that is reported as failed. The list is fetched once per selector
 * and cached. select() returns the head of what is left, so a caller loops through select, play,
 * and then markFailed or markSuccess. A static flag remembers whether the last success was an
 * origin URL; if it was not, origin entries go to the back of the next freshly built list.
 */
package cn.talrolor.meiya.tutorial.video;

import bolts.Continuation;
import bolts.Task;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.tutorial.video.dns.MyDNSManager;
import cn.talrolor.meiya.tutorial.video.dns.QiniuUrl;

import com.evvarel.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoUrlSelector {

    public static final Logger logger = APP.loggerFactory.getLogger("VideoUrlSelector");

    /**
     * Shared by every selector in the process and read only when a candidate list is first built.
     * markSuccess therefore affects later selectors, not the order of a list that already exists.
     */
    private static boolean lastWasOrigin = true;

    String host;
    List<QiniuUrl> candidates = null;

    public VideoUrlSelector(String host) {
        this.host = host;
    }

    public static class SelectException extends Exception {
        public SelectException(String msg) {
            super(msg);
        }
    }

    static boolean debugMode = false;
    /**
     * @return 下一个 URL
     */
    public Task<QiniuUrl> select() {
        // Completes with the first remaining candidate, or faults with SelectException once
        // markFailed has emptied the list. Errors from the DNS lookup pass through onSuccessTask
        // without reaching this continuation.
        return getCandidates().onSuccessTask(new Continuation<List<QiniuUrl>, Task<QiniuUrl>>() {
            @Override
            public Task<QiniuUrl> then(Task<List<QiniuUrl>> task) throws Exception {
                List<QiniuUrl> result = task.getResult();
                if (result.isEmpty()) {
                    return Task.forError(new SelectException("No-Candidate left."));
                } else {
                    return Task.forResult(result.get(0));
                }
            }
        });
    }

    /**
     *  @return 候选URL清单
     */
    Task<List<QiniuUrl>> getCandidates() {
        // The DNS lookup runs only while candidates is still null; after that the cached, possibly
        // shortened list is returned.
        if (candidates != null) {
            return Task.forResult(candidates);
        } else {
            return MyDNSManager.getDefaultInstance().getQiniuUrls(host).onSuccessTask(new Continuation<List<QiniuUrl>, Task<List<QiniuUrl>>>() {
                @Override
                public Task<List<QiniuUrl>> then(Task<List<QiniuUrl>> task) throws Exception {
                    // The result is copied into a new ArrayList so that markFailed can remove
                    // entries from this selector's own list.
                    candidates = new ArrayList<QiniuUrl>();
                    candidates.addAll(task.getResult());
                    if (!lastWasOrigin) {
                        logger.debug("getCandidates: MOVE ORIGIN to the end.");
                        // Collections.sort is stable, so non-origin entries keep their lookup
                        // order: [origin, a, b] becomes [a, b, origin].
                        Collections.sort(candidates, new Comparator<QiniuUrl>() {
                            @Override
                            public int compare(QiniuUrl u1, QiniuUrl u2) {
                                if (u1.type == QiniuUrl.Type.Origin) {
                                    return 1;
                                } else if (u2.type == QiniuUrl.Type.Origin) {
                                    return -1;
                                }
                                return 0;
                            }
                        });
                    }
                    return Task.forResult(candidates);
                }
            });
        }
    }

    public void markFailed(QiniuUrl current) {
        logger.debug("markFailed: " + current);
        // Before the first lookup there is no list, so the failure is not recorded.
        if (candidates != null) {
            candidates.remove(current);
        }
    }

    public void markSuccess(QiniuUrl current) {
        logger.debug("markSuccess: " + current);
        lastWasOrigin = current.type == QiniuUrl.Type.Origin;
    }

}
