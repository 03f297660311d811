package com.evvarel.beauty.ui.video.contract;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.data.model.Tutorial;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.ui.video.VideoUrlSelector;
import com.evvarel.beauty.ui.video.dns.QiniuUrl;
import com.evvarel.beauty.ui.video.state.PlayerStateController;

import rx.subscriptions.CompositeSubscription;

/**
 * Drives the channel video detail screen: loads the tutorial, picks a playable address for the
 * chosen video URL (trying the next one when the player fails) and moves the player state.
 */
public class VideoDetailPresenter {

    private static final String TAG = "VideoDetailPresenter";

    private VideoDetailView view;
    private final PlayerStateController controller;
    private final long tutorialId;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private Tutorial tutorial;
    private String playUrl;
    private VideoUrlSelector selector;
    private QiniuUrl qiniuUrl;

    public VideoDetailPresenter(VideoDetailView view, PlayerStateController controller, long tutorialId) {
        this.view = view;
        this.controller = controller;
        this.tutorialId = tutorialId;
        view.setPresenter(this);
    }

    public void start() {
        loadTutorial();
    }

    public void refresh() {
        loadTutorial();
    }

    public void destroy() {
        subscriptions.unsubscribe();
    }

    public PlayerStateController getStateController() {
        return controller;
    }

    /** The address that is playing or was last tried; null before play. */
    public QiniuUrl getQiniuUrl() {
        return qiniuUrl;
    }

    /** The video URL (of the chosen quality) that play picks an address for. */
    public void setPlayUrl(String url) {
        playUrl = url;
    }

    private void loadTutorial() {
        subscriptions.add(ApiClient.getInstance().getApi().getTutorial(tutorialId, 0)
                .compose(ResponseTransformers.<Tutorial>unwrapBody())
                .compose(RxUtils.<Tutorial>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<Tutorial>() {
                    @Override
                    public void onSuccess(Tutorial result) {
                        tutorial = result;
                        view.showVideoDetail(result);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        Logger.errorWithThrowable(TAG, "loadTutorial: ", e);
                        view.showCannotPlayDialog(e.getMessage());
                    }
                }));
    }

    /** Plays the current video URL from position (ms; -1 or 0 from the start). */
    public void play(final long position) {
        controller.toPreparing();
        controller.updateView();
        selector = new VideoUrlSelector(playUrl);
        subscriptions.add(selector.select()
                .compose(RxUtils.<QiniuUrl>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<QiniuUrl>() {
                    @Override
                    public void onSuccess(QiniuUrl url) {
                        qiniuUrl = url;
                        view.setVideoURL(url.url);
                        view.seekTo(position);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        Logger.errorWithThrowable(TAG, "play: ", e);
                        controller.toPausedWithData();
                        controller.updateView();
                        view.showCannotPlayDialog(e.getMessage());
                    }
                }));
    }

    /** The player has the video ready: the address is good and playback starts. */
    public void onPrepared() {
        if (selector != null) {
            selector.markSuccess(qiniuUrl);
        }
        view.startPlay();
        controller.toPlaying();
        controller.updateView();
    }

    /** Buffering starts (701) and ends (702); other events change nothing. */
    public boolean handleInfo(int what) {
        if (what == 701) {
            controller.toBuffering();
            controller.updateView();
        } else if (what == 702) {
            controller.toPlaying();
            controller.updateView();
        }
        return true;
    }

    /**
     * The player failed with code: the next address of the video is tried. With no address left
     * (or none chosen yet) the screen says it cannot play, and false is returned.
     */
    public boolean handleError(final String code) {
        if (selector == null) {
            view.showCannotPlayDialog(code);
            return false;
        }
        selector.markFailed(qiniuUrl);
        subscriptions.add(selector.select()
                .compose(RxUtils.<QiniuUrl>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<QiniuUrl>() {
                    @Override
                    public void onSuccess(QiniuUrl url) {
                        qiniuUrl = url;
                        controller.toPreparing();
                        controller.updateView();
                        view.setVideoURL(url.url);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        Logger.errorWithThrowable(TAG, "handleError: ", e);
                        controller.toPausedWithData();
                        controller.updateView();
                        view.showCannotPlayDialog(code);
                    }
                }));
        return true;
    }

    public void onMoreClicked() {
        if (tutorial != null) {
            view.showShareDialog(tutorial);
        }
    }
}
