/*
 * Drives the trial detail screen. onStart loads the trial, and only once it arrives does it
 * refresh the first comment page through the shared BaseListPresenter. It also listens for the
 * login dialog closing, so it can replay a saved share report and reload. Every request goes into
 * one CompositeSubscription and is delivered on the main thread, and onStop cancels them all,
 * drops the login listener and detaches the view. The refreshing and loadingMore flags keep paging
 * from overlapping a refresh. The reply fields set by setReplyComment decide where a newly
 * published comment is placed.
 */
package com.evvarel.beauty.ui.trials;

import android.util.Log;

import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.common.comment.CommentPublisher;
import com.evvarel.beauty.component.event.EmptyEventManager;
import com.evvarel.beauty.component.event2.DismissEvent;
import com.evvarel.beauty.component.event2.RefreshEvent;
import com.evvarel.beauty.component.share.ShareHelper;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.Comment;
import com.evvarel.beauty.data.model.Image;
import com.evvarel.beauty.data.model.Recipients;
import com.evvarel.beauty.data.model.Share;
import com.evvarel.beauty.data.model.Trial;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.data.stats.StatsTracker;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class TrialDetailPresenter implements TrialContract.Presenter {
    private Trial trial;
    private BaseListPresenter<Comment> commentList;
    private TrialContract.View view;
    private EmptyEventManager loginCallback;
    private long trialId;
    /**
     * Holds every running request so onStop can cancel them together; once unsubscribed, a
     * CompositeSubscription also unsubscribes anything added to it later.
     */
    private CompositeSubscription subscriptions;
    /**
     * Starts true so canLoadMore refuses paging until the first comment page has finished.
     */
    private boolean refreshing = true;
    private boolean loadingMore = false;
    /**
     * Kept apart from the composite's other entries so refresh can cancel just the load-more
     * request.
     */
    private Subscription loadMoreSubscription;
    /**
     * Together with the two fields below, -1 and nulls mean the next comment is top-level.
     */
    private int replyPosition = -1; //评论位置
    private Comment replyParent = null;// 回复评论列表 父评论信息
    private Comment replyTarget = null;
    private TrialPreferences preferences;

    /**
     * Set in the publish subscriber's onStart and cleared on success or error.
     */
    private boolean sendingComment;

    public TrialDetailPresenter(TrialContract.View view, BaseListPresenter<Comment> commentList, long trialId, TrialPreferences preferences) {
        this.view = view;
        this.commentList = commentList;
        this.trialId = trialId;
        this.preferences = preferences;
        subscriptions = new CompositeSubscription();
        // Registering here means the view already holds its presenter before onStart runs.
        view.setPresenter(this);
    }

    @Override
    public void onStart() {
        // The trial is requested before the login listener exists, so a login dismissal can only
        // trigger a second refresh after this one has started.
        refresh();
        registerLoginListener();
        StatsTracker.getInstance().trackTrailDetail(trialId);
    }

    /**
     * 登录成功后的返回,调用相应方法实现outPut
     */
    private void registerLoginListener() {
        // On login dismissal, a share recorded for this trial is reported with the stored platform
        // name turned into a code, the view replays its pending click, and the screen reloads.
        loginCallback = new EmptyEventManager() {
            @Override
            public void onDismiss(DismissEvent event) {
                //登录成功后检查是否有sharePlatform信息
                if (preferences.isShared(trialId)) {
                    String plateName = preferences.getPlatformName(trialId);
                    ShareHelper.share("Trial", trialId, ShareHelper.platformCode(plateName));
                }
                view.doClickEventWhenLoginSuccess();

                refresh();
            }

            @Override
            public void onRefresh(RefreshEvent event) {
            }
        };
        loginCallback.registerEvents();
    }

    @Override
    public void onStop() {
        // Unsubscribing drops pending callbacks, including any load-more, before the view
        // reference is cleared below.
        subscriptions.unsubscribe();
        loginCallback.unsubscribeAll();
        view = null;
    }

    @Override
    public Observable<HttpResponseWithPagination<List<Comment>>> loadCommentPage(int pageSize, int page, long offset) {
        // page is not used; only pageSize and offset are sent.
        return ApiClient.getInstance().getApi().getCommentsPage("Trial",trialId, 1, "desc", 0, pageSize,offset)
                .compose(ResponseTransformers.unwrapWithPagination());
    }

    @Override
    public void refresh() {
        // Set first so canLoadMore returns false while the trial and first page reload.
        refreshing = true;
        if (loadMoreSubscription != null) {
            // Removing it from the composite also unsubscribes it, so a late load-more result
            // cannot touch the footer of the reset list.
            subscriptions.remove(loadMoreSubscription);
            loadMoreSubscription = null;
        }
        // Reset here because the cancelled subscriber will never reach its own reset of this flag.
        loadingMore = false;
        loadTrial();
    }

    private void loadTrial() {
        // Comments load only after the trial arrives; until loadComments completes, refreshing
        // stays true and canLoadMore stays false.
        subscriptions.add(ApiClient.getInstance().getApi().getTrial(trialId)
                .compose(RxUtils.subscribeIoObserveMain())
                .compose(ResponseTransformers.unwrapBody())
                .subscribe((new ApiSubscriber<Trial>() {
                    @Override
                    public void onSuccess(Trial data) {
                        trial = data;
                        if (trial != null) {
                            view.showTrial(trial);
                            loadComments();
                        } else {
                            view.showToast("暂无数据");
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        // CODE_NO_CONTENT is reported as deleted content; any other error shows
                        // the server message.
                        if (e.getCode() == ApiException.CODE_NO_CONTENT) {
                            view.showToast("原内容已被删除.");
                        } else {
                            view.showToast(e.getMessage());
                        }
                    }
                })));
    }

    private void loadComments() {
        // The footer is set to state 3 before the first page is requested.
        view.setFooterViewState(3);
        subscriptions.add(commentList.refresh()
                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<Comment>>>() {
                    @Override
                    public void onSuccess(HttpResponseWithPagination<List<Comment>> data) {
                        // An empty or null page puts the list in state 3; otherwise it goes to
                        // state 4, and the footer goes to 1 when the list reports no further page.
                        if (data.data == null || data.data.isEmpty()) {
                            view.setListViewState(3);
                        } else {
                            view.setListViewState(4);
                            if (!commentList.getHasMore()) {
                                view.setFooterViewState(1);
                            }
                        }
                        // Called on both outcomes so the refresh indicator stops and paging is
                        // re-enabled.
                        onCompleted();
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        view.showToast(e.getMessage());
                        view.setListViewState(2);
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

    @Override
    public boolean canLoadMore() {
        // Both flags must be false: during the first load refreshing is true, and while a page is
        // in flight loadingMore is true.
        return !loadingMore && !refreshing;
    }

    @Override
    public void loadMoreComments() {
        refreshing = false;
        // Set before subscribing so a second scroll event sees canLoadMore return false.
        loadingMore = true;
        view.setFooterViewState(0);
        // Stored so refresh can cancel this request without touching the others.
        subscriptions.add(loadMoreSubscription = commentList.loadMore()
                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<Comment>>>() {
                    @Override
                    public void onSuccess(HttpResponseWithPagination<List<Comment>> data) {
                        if (!commentList.getHasMore()) {
                            view.setFooterViewState(1);
                        } else {
                            view.setFooterViewState(3);
                        }
                        loadingMore = false;
                        // refreshCompleted is only sent when the page actually brought comments.
                        if (!(data.data == null || data.data.isEmpty())) {
                            view.refreshCompleted();
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        view.setFooterViewState(2);
                        // Cleared so the next scroll can retry after the footer shows the error
                        // state.
                        loadingMore = false;
                    }
                }));
    }

    @Override
    public void share() {
        // Passes the current trial, which is null until loadTrial has succeeded.
        view.showShareDialog(trial);
        StatsTracker.getInstance().trackTrialMore(trialId);
    }

    @Override
    public void checkAddress() {
        // Chains two requests, and trial must already be loaded since trial.id is read at once.
        // The first fetches this trial's share records. Only if any exist does it then fetch the
        // logged-in user's recipient address. An empty list becomes a CODE_NO_SHARE error so the
        // subscriber can tell "not shared" apart from other failures.
        subscriptions.add(ApiClient.getInstance().getApi().getShares("Trial", trial.id)
                .compose(ResponseTransformers.unwrapBody())
                .flatMap(new Func1<List<Share>, Observable<Recipients>>() {
                    @Override
                    public Observable<Recipients> call(List<Share> shares) {
                        if (shares != null && !shares.isEmpty()) {
                            // The inner request is put on the io scheduler itself, because flatMap
                            // subscribes to it on whichever thread emitted the shares.
                            return ApiClient.getInstance().getApi().getUser(AccountManager.getInstance().getUserId(),1,1)
                                    .subscribeOn(Schedulers.io())
                                    .compose(ResponseTransformers.unwrapBody())
                                    .map(new Func1<User, Recipients>() {
                                        @Override
                                        public Recipients call(User user) {
                                            return user.getRecipient();

                                        }
                                    });
                        } else {
                            ApiException error = new ApiException(ApiException.CODE_NO_SHARE, "未分享");
                            return Observable.error(error);
                        }
                    }
                })
                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<Recipients>() {
                    @Override
                    public void onStart() {
                        view.showLoadingDialog("请稍候...");
                    }

                    @Override
                    public void onSuccess(Recipients recipients) {
                        view.hideLoadingDialog();
                        // A null recipient gets the no-address dialog; a complete one gets the
                        // confirmation dialog; an incomplete one opens the modify dialog with its
                        // current data.
                        if (recipients != null) {
                            if (recipients.checkRecipientsIsComplete()) {
                                view.showCompleteAddressDialog();
                            } else {
                                view.showModifyAddressDialog(recipients);
                            }
                        } else {
                            view.showNoAddressDialog();
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        view.hideLoadingDialog();
                        //未分享
                        if (e.getCode() == ApiException.CODE_NO_SHARE) {
                            view.showToast("请先分享再来申请试用哦");
                            view.showShareDialog(trial);
                        } else {
                            view.showToast(e.getMessage());
                        }
                    }
                })
        );
    }

    @Override
    public void saveShareResult(boolean result, String platform) {
        // Stored per trial id so the login listener can repeat the share report after the user
        // logs in.
        preferences.saveSharePlatform(trial.id, result, platform);
        ShareHelper.share("Trial", trial.id, 1);
    }

    @Override
    public void applyTrial(final boolean showMessage) {
        // Runs only when the trial is loaded, has no application yet (trialApplicationId 0) and
        // isTimeOut returns true; otherwise the call does nothing.
        if (trial != null && trial.trialApplicationId == 0 && trial.isTimeOut()) {
            subscriptions.add(ApiClient.getInstance().getApi().applyTrial(trial.id)
                    .compose(ResponseTransformers.unwrapBody())
                    .compose(RxUtils.subscribeIoObserveMain())
                    .subscribe(new ApiSubscriber<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            // showMessage only controls the toasts; the info layout is redrawn on
                            // both outcomes.
                            if (showMessage) {
                                view.showToast("申请成功啦耐心等待结果");
                            }
                            // Marked as applied locally, so the check above blocks a second
                            // request without reloading.
                            trial.trialApplicationId = 1;
                            view.updateInfoLayoutUI(trial);
                        }

                        @Override
                        public void onApiError(ApiException e) {
                            if (showMessage) view.showToast(e.getMessage());
                            view.updateInfoLayoutUI(trial);
                        }
                    }));
        }
    }

    @Override
    public void openMoreComments(Comment comment) {
        // Requires a loaded trial, since trial.id is read here.
        view.showMoreComment(comment, "Trial", trial.id);
    }

    @Override
    public void deleteComment(final int position, final Comment parent, final Comment comment) {
        subscriptions.add(ApiClient.getInstance().getApi().deleteComment(comment.id)
                .compose(ResponseTransformers.unwrapBody())
                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    public void onStart() {
                        view.showLoadingDialog("删除中");
                    }

                    @Override
                    public void onSuccess(Object o) {
                        view.hideLoadingDialog();
                        // A null parent means the comment is top-level and is removed from the
                        // list itself; otherwise it is removed from the parent's children and only
                        // that row is redrawn.
                        if (parent == null) {
                            //删除的是父评论
                            commentList.getItems().remove(comment);
                            view.notifyItemRemoved(position);
                        } else {
                            //删除的是子评论
                            parent.children.remove(comment);
                            view.notifyItemChanged(position);
                        }
                        ToastUtils.showToast("删除成功");
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        view.hideLoadingDialog();
                        ToastUtils.showToast("删除失败，" + e.getMessage());
                    }
                }));
    }

    @Override
    public void setReplyComment(int position, Comment parent, Comment target) {
        Log.d("TrailDetailPresenter", "setReplyComment: position = " + position);
        replyPosition = position;
        replyParent = parent;
        replyTarget = target;
    }

    @Override
    public boolean isTopLevelComment() {
        // True only when all three reply fields are unset, as after setReplyComment(-1, null,
        // null).
        return replyTarget == null && replyPosition < 0 && replyParent == null;
    }


    private boolean isReplyingToComment() {
        // A reply to a top-level comment: the target is set and there is no parent.
        return replyTarget != null && replyPosition >= 0 && replyParent == null;
    }

    private boolean isReplyingToReply() {
        // A reply to a reply: both are set, and the new comment goes into the parent's children
        // rather than the target's.
        return replyTarget != null && replyPosition >= 0 && replyParent != null;
    }

    @Override
    public void publishComment(String content, Image image) {
        // replyTarget is read now, but the reply fields are read again in onSuccess, so changing
        // them while a publish is in flight changes where the result is placed.
        subscriptions.add(new CommentPublisher().publish("Trial", trial.id, replyTarget, content, image)
                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<Comment>() {
                    @Override
                    public void onStart() {
                        sendingComment = true;
                        view.showLoadingDialog("正在发布...");
                    }

                    @Override
                    public void onSuccess(Comment comment) {
                        sendingComment = false;
                        view.hideLoadingDialog();
                        view.showToast("评论成功");
                        // If none of the three states match, for example a target with a negative
                        // position, the comment is not added locally but publishCommentSuccess
                        // still runs.
                        if (isTopLevelComment()) {
                            // A new top-level comment is inserted at index 0, and the list then
                            // scrolls to position 1.
                            commentList.getItems().add(0, comment);
                            view.notifyItemInsert(0);
                            view.scrollToPosition(1);
                        } else if (isReplyingToComment()) {
                            replyTarget.children.add(comment);
                            // The local reply count is raised alongside the children list so the
                            // row shows the new total without a reload.
                            replyTarget.repliesCount++;
                            view.notifyItemChanged(replyPosition);
                        } else if (isReplyingToReply()) {
                            replyParent.children.add(comment);
                            replyParent.repliesCount++;
                            view.notifyItemChanged(replyPosition);
                        }

                        view.publishCommentSuccess();
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        sendingComment = false;
                        view.hideLoadingDialog();
                        view.showToast(e.getMessage());
                    }
                }));
    }

    @Override
    public boolean isSendingComment() {
        return sendingComment;
    }
}
