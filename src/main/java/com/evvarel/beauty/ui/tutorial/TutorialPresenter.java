/*
 * Drives the tutorial screen. It loads a tutorial by id and channel, shows its first video,
 * similar tutorials and paged comments, picks and retries play URLs, gathers playback stats, and
 * publishes or deletes comments. Each request it subscribes to runs on IO and is observed on the
 * main thread, and its Subscription goes into one CompositeSubscription that onStop unsubscribes
 * after reporting stats. A tutorial load leads on to similar tutorials (only when the tutorial is
 * not bound to a channel) and to the first comment page. Playback needs setVideoUrl before
 * prepareToPlay, then selectNextVideoUrl on player errors, with at most one fallback to the raw
 * URL.
 */
package com.evvarel.beauty.ui.tutorial;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.common.comment.CommentPublisher;
import com.evvarel.beauty.data.model.Channel;
import com.evvarel.beauty.data.model.Comment;
import com.evvarel.beauty.data.model.Tutorial;
import com.evvarel.beauty.data.model.Video;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.data.stats.VideoPlayStats;
import com.evvarel.beauty.ui.video.VideoUrlSelector;
import com.evvarel.beauty.ui.video.dns.QiniuUrl;
import com.evvarel.meiyaplay.PlayerErrorMessages;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class TutorialPresenter implements TutorialContract.Presenter {

    public static final String TAG = "TutorialPresenter";

    private TutorialContract.View view;
    /**
     * May be null; loadTutorial then sends channel id 0.
     */
    private Channel channel;
    private Tutorial tutorial;
    /**
     * Replaced by playNextTutorial, so every later request uses the new id.
     */
    private long tutorialId;
    /**
     * The first entry of the loaded tutorial's videos; set only by non-refresh loads, so it is
     * null before the first one succeeds.
     */
    private Video video;
    /**
     * Shared by every request here. In RxJava 1, a Subscription added after unsubscribe() is
     * unsubscribed at once, so requests started after onStop do not deliver.
     */
    private CompositeSubscription subscriptions;
    private BaseListPresenter<Comment> commentPager;
    /**
     * Passed to CommentPublisher.publish with each comment and set back to null after a successful
     * publish.
     */
    private Comment replyComment;
    private VideoPlayStats stats;

    /**
     * Only registers itself with the view; nothing loads until onStart.
     */
    public TutorialPresenter(TutorialContract.View view, long tutorialId,
                             Channel channel, BaseListPresenter<Comment> commentPager) {
        this.view = view;
        this.tutorialId = tutorialId;
        this.channel = channel;
        this.commentPager = commentPager;
        this.subscriptions = new CompositeSubscription();
        this.stats = new VideoPlayStats();
        view.setPresenter(this);
    }

    @Override
    public void onStart() {
        // false shows the loading indicator and replaces the current video.
        loadTutorial(false);
        StatsTracker.getInstance().trackClickTutorial(tutorialId, "1");
    }

    private void loadTutorial(final boolean refresh) {
        // A null channel is sent as id 0.
        long channelId = channel == null ? 0L : channel.id;
        subscriptions.add(ApiClient.getInstance()
                .getApi()
                .getTutorial(tutorialId, channelId)
                .compose(ResponseTransformers.<Tutorial>unwrapBody())
                .compose(RxUtils.<Tutorial>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<Tutorial>() {
                    @Override
                    public void onStart() {
                        // A refresh (pull to refresh) skips the loading indicator, so the
                        // player screen is not covered.
                        if (!refresh) {
                            view.showLoading("");
                        }
                    }

                    @Override
                    public void onSuccess(Tutorial t) {
                        tutorial = t;
                        // Keeps the stats id in step with the tutorial shown, including after
                        // playNextTutorial.
                        stats.id = t.id;
                        view.showTutorial(tutorial);
                        // On refresh the video field and the player are left alone, so playback
                        // goes on uninterrupted and only the tutorial details are redrawn.
                        if (!refresh) {
                            video = t.videos.get(0);
                            view.showVideo(video);
                            view.hideLoading();
                        }
                        // Similar tutorials are requested only for tutorials not bound to a
                        // channel.
                        if (tutorial != null && !tutorial.isBindChannel()) {
                            loadSimilarTutorials();
                        }
                        // Every successful load, refreshes included, restarts the comment list
                        // from the first page.
                        loadFirstCommentPage();
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        Logger.errorWithThrowable(TAG, e.getMessage(), e);
                        view.showToast(e.getMessage());
                        if (!refresh) {
                            view.hideLoading();
                        }
                    }
                }));
    }

    /**
     * Failures are only logged; the user sees no message and the similar list just stays empty.
     */
    private void loadSimilarTutorials() {
        subscriptions.add(ApiClient.getInstance()
                .getApi()
                .getSimilarTutorials(tutorialId)
                .compose(ResponseTransformers.<List<Tutorial>>unwrapBody())
                .compose(RxUtils.<List<Tutorial>>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<List<Tutorial>>() {
                    @Override
                    public void onSuccess(List<Tutorial> tutorialList) {
                        view.showSimilarTutorial(tutorialList);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        Logger.errorWithThrowable(TAG, e.getMessage(), e);
                    }
                }));
    }

    @Override
    public void onStop() {
        // Stats are reported before unsubscribing, so one report goes out per stop even if
        // requests are still pending.
        stats.reportAll(StatsTracker.getInstance());
        subscriptions.unsubscribe();
    }

    @Override
    public Observable<HttpResponseWithPagination<List<Comment>>> loadComments(int pageSize,
                                                                              int page, long offset) {
        // Comments are always requested for "Tutorial" in "desc" order. Only pageSize and offset
        // come from the arguments.
        return ApiClient.getInstance()
                .getApi()
                .getComments(pageSize, "Tutorial", tutorialId, "desc", 1, offset)
                .compose(ResponseTransformers.<List<Comment>>unwrapWithPagination());
    }

    @Override
    public void refreshTutorial() {
        // Reloads details and comments without the loading indicator and without touching the
        // playing video.
        loadTutorial(true);
    }

    /**
     * 加载评论
     */
    private void loadFirstCommentPage() {
        // These two flags drive canLoadMore(). Each one stays true while its page request is in
        // flight.
        refreshing = true;
        // Removing from a CompositeSubscription also unsubscribes, so a load-more still in flight
        // cannot change the footer or clear loadingMore after the list restarts.
        if (loadMoreSubscription != null) {
            subscriptions.remove(loadMoreSubscription);
            loadMoreSubscription = null;
        }
        loadingMore = false;
        // Footer state 3 is the same state loadMoreComments sets when more pages remain.
        view.setFooterViewState(3);
        subscriptions.add(commentPager.refresh()
                .compose(RxUtils.<HttpResponseWithPagination<List<Comment>>>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<Comment>>>() {
                    @Override
                    public void onSuccess(HttpResponseWithPagination<List<Comment>> cr) {
                        // A non-empty first page sets list state 4, plus footer state 1 when the
                        // pager reports no more pages; an empty or null page sets list state 3.
                        if (cr.data != null && !cr.data.isEmpty()) {
                            view.setListViewState(4);
                            if (!commentPager.getHasMore()) {
                                view.setFooterViewState(1);
                            }
                        } else {
                            view.setListViewState(3);
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        view.showToast(e.getMessage());
                        view.setListViewState(2);
                        // Calling onCompleted here lets refreshCompleted and refreshing = false
                        // run on failure too; otherwise canLoadMore would stay false.
                        onCompleted();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        view.refreshCompleted();
                        refreshing = false;
                    }
                }));
    }

    /**
     * True only while a load-more request is pending.
     */
    private boolean loadingMore = false;
    /**
     * Starts true so canLoadMore is false until the first comment page finishes.
     */
    private boolean refreshing = true;
    /**
     * Kept so loadFirstCommentPage can cancel a pending load-more.
     */
    private Subscription loadMoreSubscription;

    /**
     * 加载更多
     */
    @Override
    public void loadMoreComments() {
        // Requests the next comment page. The flags are set first so canLoadMore() returns false
        // until the result arrives.
        refreshing = false;
        loadingMore = true;
        view.setFooterViewState(0);
        // The subscription is stored as well as added, so a later refresh can remove it.
        subscriptions.add(loadMoreSubscription = commentPager.loadMore()
                .compose(RxUtils.<HttpResponseWithPagination<List<Comment>>>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<Comment>>>() {
                    @Override
                    public void onSuccess(HttpResponseWithPagination<List<Comment>> cr) {
                        // Footer 3 when the pager still has pages, 1 when it has none.
                        if (commentPager.getHasMore()) {
                            view.setFooterViewState(3);
                        } else {
                            view.setFooterViewState(1);
                        }
                        loadingMore = false;
                        // refreshCompleted is called only when the page brought items.
                        if (cr.data != null && !cr.data.isEmpty()) {
                            view.refreshCompleted();
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        // Footer state 2 on failure; loadingMore is cleared so the user can try
                        // again.
                        view.setFooterViewState(2);
                        loadingMore = false;
                    }
                }));
    }

    @Override
    public boolean canLoadMore() {
        // Example: with the first page done and no load-more pending, both flags are false and
        // this returns true; during either request it returns false.
        return !loadingMore && !refreshing;
    }

    @Override
    public long getTutorialId() {
        return tutorialId;
    }

    @Override
    public void shareTutorial() {
        // Does nothing before the first load succeeds.
        if (tutorial != null) {
            view.showShareDialog(tutorial, channel);
        }
    }

    @Override
    public void showQualityPicker() {
        // video is null until a non-refresh load succeeds.
        view.showQualitySelected(video);
    }

    @Override
    public void setVideoUrl(String url) {
        // The stored URL seeds VideoUrlSelector in prepareToPlay and is the raw target of
        // fallbackToOriginalUrl.
        videoUrl = url;
    }

    private String videoUrl;
    /**
     * Null until prepareToPlay runs; selectNextVideoUrl and onVideoPrepared test for that.
     */
    private VideoUrlSelector selector;
    /**
     * The URL most recently handed to the player; it is marked good or failed on the selector.
     */
    private QiniuUrl qiniuUrl;

    @Override
    public QiniuUrl getPlayUrl() {
        return qiniuUrl;
    }

    /**
     * 加载视频
     *
     * @param position seek position
     */
    @Override
    public void prepareToPlay(final long position) {
        view.showVideoPreparedView();
        // A new selector each call drops the marks from earlier attempts.
        selector = new VideoUrlSelector(videoUrl);
        subscriptions.add(selector.select()
                .compose(RxUtils.<QiniuUrl>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<QiniuUrl>() {
                    @Override
                    public void onSuccess(QiniuUrl url) {
                        qiniuUrl = url;
                        view.setVideoURL(url.url);
                        Logger.debug(TAG, "prepareToPlay: try " + url.url);
                        // Seeks after setting the URL so playback resumes at the given position.
                        view.seekTo(position);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        Logger.errorWithThrowable(TAG, "prepareToPlay: ", e);
                        // The first selection failure falls back to the raw videoUrl; after that,
                        // the user gets the cannot-play dialog.
                        if (!fallbackTried) {
                            fallbackToOriginalUrl();
                        } else {
                            view.showCannotPlayDialog(e.getMessage());
                            view.showVideoIdeaView();
                        }
                    }
                }));
    }

    @Override
    public void onVideoPrepared() {
        if (selector != null) {
            // The URL that reached playback is reported as good. selector is null if
            // prepareToPlay(long) never ran.
            selector.markSuccess(qiniuUrl);
        }
        view.startPlay();
        view.showVideoPlayingView();
        // Counted each time a video reaches the prepared state.
        StatsTracker.getInstance().trackTutorialVideoPlay(tutorialId);
    }

    @Override
    public boolean onVideoInfo(int what, int extra) {
        // Other codes are ignored, and true is returned for every code.
        if (what == 701) {
            // buffering started
            stats.startTime = System.currentTimeMillis();
            view.showVideoBufferingView();
        } else if (what == 702) {
            // buffering ended
            stats.delay += ((int) (System.currentTimeMillis() - stats.startTime)) / 1000;
            // Only the first buffering end sets endTime. Later buffers leave it alone, and
            // onVideoCompleted measures from it.
            if (stats.endTime == 0) {
                stats.endTime = System.currentTimeMillis();
            }
            stats.finished = true;
            // Duration in milliseconds becomes whole seconds: 95000 gives 95.
            stats.total = (int) (tutorial.getDuration() / 1000);
            view.showVideoPlayingView();
        } else if (what == 3) {
            // first video frame rendered
            if (view.isActivityPause()) {
                view.pausePlay();
            }
        }
        return true;
    }

    /**
     * 播放出错时切换到下一个视频地址
     *
     * @param ijkErrorCode 错误码
     */
    @Override
    public boolean selectNextVideoUrl(final int ijkErrorCode) {
        // selector is null when prepareToPlay never ran; the error message and code go to a dialog
        // and false is returned.
        boolean successful = false;
        if (selector == null) {
            String error = PlayerErrorMessages.getErrorMessage(ijkErrorCode) + " code = " + ijkErrorCode;
            Logger.error(TAG, "selectNextVideoUrl: " + error);
            view.showCannotPlayDialog(error);
            successful = false;
        } else {
            // The URL in use is marked failed before asking the selector for another.
            selector.markFailed(qiniuUrl);
            subscriptions.add(selector.select()
                    .compose(RxUtils.<QiniuUrl>subscribeIoObserveMain())
                    .subscribe(new ApiSubscriber<QiniuUrl>() {
                        @Override
                        public void onSuccess(QiniuUrl url) {
                            qiniuUrl = url;
                            view.showVideoPreparedView();
                            Logger.warn(TAG, "onError.selectNext: try " + qiniuUrl);
                            view.setVideoURL(url.url);
                        }

                        @Override
                        public void onApiError(ApiException e) {
                            // fallbackTried is shared with prepareToPlay(long) and never reset,
                            // playNextTutorial included, so the raw URL is tried at most once per
                            // presenter.
                            if (!fallbackTried) {
                                fallbackToOriginalUrl();
                            } else {
                                Logger.errorWithThrowable(TAG, "onError.selectNext: ", e);
                                view.showVideoIdeaView();
                                view.showCannotPlayDialog("code = " + ijkErrorCode + ", selectNextVideoUrl failed.");
                            }
                        }
                    }));
            // True means a retry was started, not that it worked.
            successful = true;
        }
        return successful;
    }

    @Override
    public void reportPlayRate() {
        // Fills total from the duration when no buffering end has set it yet.
        if (stats.total == 0) {
            stats.total = (int) (tutorial.getDuration() / 1000);
        }
        stats.reportRate(StatsTracker.getInstance());
    }

    /**
     * Set by fallbackToOriginalUrl and never cleared.
     */
    private boolean fallbackTried = false;

    /**
     * Points the player at the raw URL once; later calls do nothing.
     */
    private void fallbackToOriginalUrl() {
        if (!fallbackTried) {
            view.setVideoURL(videoUrl);
            fallbackTried = true;
        }
    }

    @Override
    public void onVideoCompleted() {
        view.showVideoCompletedView(tutorial.nextTutorialId, tutorial.nextTutorialTitle);
        // Adds whole seconds since the first buffering end: with endTime 10000 ms ago, count grows
        // by 10.
        stats.count += ((int) (System.currentTimeMillis() - stats.endTime)) / 1000;
        stats.reportRate(StatsTracker.getInstance());
    }

    @Override
    public void playNextTutorial(long tutorialId) {
        // The id is set before loading, so the tutorial, similar list and comments are all
        // requested for the next tutorial, and the non-refresh load replaces the video.
        this.tutorialId = tutorialId;
        loadTutorial(false);
    }

    @Override
    public void setReplyComment(Comment comment) {
        // Stores the reply target that publishComment publishes with.
        this.replyComment = comment;
    }

    @Override
    public void publishComment(String content) {
        subscriptions.add(new CommentPublisher()
                .publish("Tutorial", tutorial.id, replyComment, content, null)
                .compose(RxUtils.<Comment>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<Comment>() {
                    @Override
                    public void onStart() {
                        view.showLoading("正在发布...");
                    }

                    @Override
                    public void onSuccess(Comment comment) {
                        view.hideLoading();
                        view.showToast("评论成功");
                        // The next publish goes out with a null reply target unless
                        // setReplyComment is called again.
                        replyComment = null;
                        view.clearCommentInput();
                        // The count is kept locally instead of being reloaded from the server.
                        ++tutorial.commentCount;
                        view.showPublishCommentSuccess(comment, tutorial.commentCount);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        view.hideLoading();
                        view.showToast(e.getMessage());
                    }
                }));
    }

    @Override
    public void deleteComment(final int position, long commentId) {
        subscriptions.add(new CommentPublisher()
                .checkAccountThenRequest(commentId)
                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    public void onStart() {
                        view.showLoading("");
                    }

                    @Override
                    public void onSuccess(Object o) {
                        view.hideLoading();
                        view.showToast("删除成功");
                        // Mirrors publishComment: the local count drops by one and goes to the
                        // view with the row position.
                        --tutorial.commentCount;
                        view.showDeleteCommentSuccess(position, tutorial.commentCount);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        view.hideLoading();
                        view.showToast(e.getMessage());
                    }
                }));
    }

    @Override
    public void showAuthorPage() {
        // Needs both the tutorial and its user; otherwise it does nothing.
        if (tutorial != null && tutorial.user != null) {
            view.showPersonPageActivity(tutorial.user.id);
        }
    }

}
