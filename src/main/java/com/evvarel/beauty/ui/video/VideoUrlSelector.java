/*
 * Chooses which address to play a video from. The first select resolves the video's host into a
 * list of candidate addresses and caches that list. Each select then emits the first remaining
 * candidate. The player reports the outcome: markFailed removes the failed candidate, so the next
 * select moves on to the next one; markSuccess records whether the original address worked. The
 * list is ordered at load time, with the original address placed last whenever the previous
 * success, across all instances, came from a resolved IP.
 */
package com.evvarel.beauty.ui.video;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.beauty.data.AppSettings;
import com.evvarel.beauty.ui.video.dns.QiniuUrl;
import com.evvarel.beauty.ui.video.dns.VideoUrlGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class VideoUrlSelector {
  String originUrl;

  public VideoUrlSelector(String originUrl) {
    this.originUrl = originUrl;
  }

  /**
   * Emits the head of the cached list, or fails with SelectException once markFailed has removed
   * every candidate.
   */
  public Observable<QiniuUrl> select() {
    return loadCandidates().flatMap(new Func1<List<QiniuUrl>, Observable<QiniuUrl>>() {
      @Override
      public Observable<QiniuUrl> call(List<QiniuUrl> candidates) {
        return selectFirst(candidates);
      }

      public Observable<QiniuUrl> selectFirst(List<QiniuUrl> candidates) {
        return candidates.isEmpty() ? Observable.<QiniuUrl>error(new SelectException("No-Candidate left.")) : Observable.just(candidates.get(0));
      }
    });
  }

  /**
   * Null until the first load completes. After that, every select reuses and shrinks this same
   * list instead of resolving again.
   */
  List<QiniuUrl> candidates = null;

  // 是否上一次成功了使用 origin 链接
  private static boolean lastWasOrigin = true;
  static boolean verbose = false;

  Observable<List<QiniuUrl>> loadCandidates() {
    return candidates != null ? Observable.just(candidates)
        : VideoUrlGenerator.getInstance().buildCandidates(originUrl).flatMap(new Func1<List<QiniuUrl>, Observable<List<QiniuUrl>>>() {
          @Override
          public Observable<List<QiniuUrl>> call(List<QiniuUrl> qiniuUrls) {
            return processCandidates(qiniuUrls);
          }

          public Observable<List<QiniuUrl>> processCandidates(List<QiniuUrl> qiniuUrls) {
            candidates = new ArrayList<>();
            candidates.addAll(qiniuUrls);
            if (AppSettings.getInstance().isDebug()) {
              for (int i = 0; i < candidates.size(); i++) {
                Logger.debug("VideoUrlSelector", "dns_video_qiniu: ------------------------------------------------");
                Logger.debug("VideoUrlSelector", "dns_video_qiniu: -- " + i + " -- url = " + candidates.get(i).url);
                Logger.debug("VideoUrlSelector", "dns_video_qiniu: -- " + i + " -- ip = " + candidates.get(i).ip);
                Logger.debug("VideoUrlSelector", "dns_video_qiniu: -- " + i + " -- origin = " + candidates.get(i).origin);
                Logger.debug("VideoUrlSelector", "dns_video_qiniu: -- " + i + " -- domain = " + candidates.get(i).domain);
                Logger.debug("VideoUrlSelector", "dns_video_qiniu: ------------------------------------------------");
              }
            }

            // Collections.sort is stable, so only Origin entries move and the IP candidates keep
            // their order. For example, [Origin, ip1, ip2] becomes [ip1, ip2, Origin].
            if (!lastWasOrigin) {
              Logger.debug("VideoUrlSelector", "getCandidates: MOVE ORIGIN to the end.");
              Collections.sort(candidates, new Comparator() {
                @Override
                public int compare(Object p1, Object p2) {
                  return compareOrigin((QiniuUrl)p1, (QiniuUrl) p2);
                }
                public int compareOrigin(QiniuUrl x, QiniuUrl y){
                  if (x.type == QiniuUrl.Type.Origin) {
                    return +1;
                  } else if (y.type == QiniuUrl.Type.Origin) {
                    return -1;
                  } else {
                    return 0;
                  }
                }
              });
            }

            return Observable.just(candidates);
          }
        });
  }

  /**
   * Removal uses QiniuUrl's equals, which is not overridden, so it only works with the same
   * instance that select emitted. A call made before the first load does nothing.
   */
  public void markFailed(QiniuUrl url) {
    Logger.debug("VideoUrlSelector", "markFailed: " + url);
    if (candidates != null) {
      candidates.remove(url);
    }
  }

  /**
   * Static state, so this choice shapes the ordering for every selector created after it.
   */
  public void markSuccess(QiniuUrl url) {
    Logger.debug("VideoUrlSelector", "markSuccess: " + url);
    lastWasOrigin = (url.type == QiniuUrl.Type.Origin);
  }

  public static class SelectException extends Exception {
    public SelectException(String detailMessage) {
      super(detailMessage);
    }
  }
}
