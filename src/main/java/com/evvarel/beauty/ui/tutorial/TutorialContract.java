/*
 * Declares the two sides of the tutorial screen's presenter and view pairing. View holds the
 * display commands the presenter issues, and Presenter holds the actions that the screen and its
 * video player call. Both are package-private nested interfaces, so only code in this package can
 * implement or use them.
 */
package com.evvarel.beauty.ui.tutorial;

import com.evvarel.baselibrary.ui.BaseView;
import com.evvarel.baselibrary.ui.ViewLifecycle;
import com.evvarel.beauty.data.model.Channel;
import com.evvarel.beauty.data.model.Comment;
import com.evvarel.beauty.data.model.Tutorial;
import com.evvarel.beauty.data.model.Video;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.ui.video.dns.QiniuUrl;

import java.util.List;

import rx.Observable;

/**
 * The outer class only groups the two interfaces and has no members of its own.
 */
public class TutorialContract {

    /**
     * BaseView<Presenter> ties this view type to the Presenter declared below.
     */
    interface View extends BaseView<Presenter> {

        void showTutorial(Tutorial tutorial);

        /**
         * 显示推荐的教程列表
         * @param list
         */
        void showSimilarTutorial(List<Tutorial> list);

        /**
         * 展示视频地址
         * @param url
         */
        void setVideoURL(String url);

        /**
         * 开始播放视频
         */
        void startPlay();

        /**
         * 暂停播放视频
         */
        void pausePlay();

        /**
         * Takes a position as a long, the same type that prepareToPlay uses for its seek position.
         */
        void seekTo(long time);

        /**
         * 视频开始准备的时候执行
         */
        void showVideoPreparedView();

        /**
         * 视频播放完的时候调用
         *
         * @param nextTutorialId
         * @param nextTutorialName
         */
        void showVideoCompletedView(long nextTutorialId, String nextTutorialName);

        /**
         * 视频准备就绪可以进行播放
         */
        void showVideoIdeaView();

        /**
         * 显示清晰度选择
         */
        void showQualitySelected(Video video);

        /**
         * Receives a whole Video, as showQualitySelected does, rather than a single URL like
         * setVideoURL.
         */
        void showVideo(Video video);

        /**
         * Activity是否已经退出
         *
         * @return
         */
        boolean isActivityPause();

        void showVideoPlayingView();

        void showVideoBufferingView();

        /**
         * 显示用户主页
         *
         * @param userId
         */
        void showPersonPageActivity(long userId);

        /**
         * 显示吐槽成功
         *
         * @param comment
         */
        void showPublishCommentSuccess(Comment comment, int commentsTotalCount);

        /**
         * 显示删除评论成功
         */
        void showDeleteCommentSuccess(int position, int commentsTotalCount);

        /**
         * 加载更多后的UI操作
         *
         * @param state
         */
        void setFooterViewState(int state);

        /**
         * Activity加载更多后 需要的UI操作
         *
         * @param state
         */
        void setListViewState(int state);

        /**
         * 刷新加载完成
         */
        void refreshCompleted();

        /**
         * 清空评论输入框的内容
         */
        void clearCommentInput();

        /**
         * 显示加载框
         *
         * @param msg
         */
        void showLoading(String msg);

        /**
         * 隐藏加载框
         */
        void hideLoading();

        /**
         * Toast一下
         *
         * @param msg
         */
        void showToast(String msg);

        /**
         * Needs both the tutorial and a Channel to build the share dialog, while shareTutorial on
         * the presenter side takes neither.
         */
        void showShareDialog(Tutorial tutorial, Channel channel);

        // 视频无法播放的时候提示错误的消息
        void showCannotPlayDialog(String error);
    }

    /**
     * Also a ViewLifecycle. The screen calls these; most report back through View.
     */
    interface Presenter extends ViewLifecycle {

        /**
         * 获取评论列表
         */
        Observable<HttpResponseWithPagination<List<Comment>>> loadComments(int pageSize, int page, long offset);

        void refreshTutorial();

        /**
         * Returns nothing, unlike loadComments, so its outcome can only reach the screen through
         * View calls; canLoadMore is available to check first.
         */
        void loadMoreComments();

        boolean canLoadMore();

        long getTutorialId();

        void shareTutorial();

        void showQualityPicker();

        /**
         * Spelled setVideoUrl here and setVideoURL on View; both take a plain string.
         */
        void setVideoUrl(String url);

        /**
         * Returns a QiniuUrl rather than a plain string.
         */
        QiniuUrl getPlayUrl();

        /**
         * 加载视频
         *
         * @param position seek position, -1 for none
         */
        void prepareToPlay(long position);

        void onVideoPrepared();

        /**
         * Takes a what and extra pair and returns a boolean, the same shape as Android media
         * player info callbacks.
         */
        boolean onVideoInfo(int what, int extra);

        /**
         * Takes ijkErrorCode as its only input and returns a boolean to the caller.
         */
        boolean selectNextVideoUrl(int ijkErrorCode);

        void reportPlayRate();

        void onVideoCompleted();

        void playNextTutorial(long tutorialId);

        /**
         * 设置要回复的评论
         */
        void setReplyComment(Comment comment);

        /**
         * Takes only the text; a reply target can be supplied only separately, through
         * setReplyComment.
         */
        void publishComment(String content);

        /**
         * 删除评论
         */
        void deleteComment(int position, long commentId);

        /**
         * Takes no user id, while View.showPersonPageActivity needs one, so the presenter must
         * supply it itself.
         */
        void showAuthorPage();
    }
}
