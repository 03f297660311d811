/*
 * Drives the reply list under one root comment, sitting between a CommentView and a
 * BaseListPresenter pager that owns the loaded items. refresh and loadMore run pager requests on
 * an IO thread, deliver results on the main thread, and map each outcome to list and footer state
 * codes. The refreshing and loadingMore flags gate canLoadMore so a page request never overlaps a
 * running one. Delete and publish call the API directly, then edit the pager's item list in place
 * and tell the view which position changed. Every request joins one CompositeSubscription, which
 * onStop clears before dropping the view.
 */
package com.evvarel.beauty.ui.trials.comment;

import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.common.comment.CommentPublisher;
import com.evvarel.beauty.data.model.Comment;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.data.net.ResponseTransformers;

import java.util.List;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class CommentPresenterImpl implements CommentContract.CommentPresenter {

    private CommentContract.CommentView view;
    /**
     * Owns the item list the adapter shows; deleteComment and publishComment mutate
     * pager.getItems() directly, so view positions track this list.
     */
    private BaseListPresenter<Comment> pager;
    /**
     * The comment whose replies are listed; its id keys every page request, and onStart shows it
     * as the header.
     */
    private Comment rootComment;
    private long objectId;
    private String objectType;
    /**
     * Starts true so canLoadMore() reports false until the first refresh finishes.
     */
    private boolean refreshing = true;
    private boolean loadingMore = false;
    /**
     * Collects every in-flight request so onStop can cancel them in one call.
     */
    private CompositeSubscription subscriptions;

    /**
     * Set together with replyTarget by setReplyTarget; replyTarget is passed as is to
     * CommentPublisher and is null until setReplyTarget runs.
     */
    private int replyPosition = 0;
    private Comment replyTarget = null;

    public CommentPresenterImpl(CommentContract.CommentView view, BaseListPresenter<Comment> pager,
                                long objectId, String objectType, Comment rootComment) {
        this.view = view;
        this.pager = pager;
        this.rootComment = rootComment;
        this.objectType = objectType;
        this.objectId = objectId;
        this.subscriptions = new CompositeSubscription();
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {
        refresh();
        view.showComment(rootComment);
    }

    @Override
    public void onStop() {
        // clear() unsubscribes pending requests so no callback reaches the view after it is nulled
        // below, and unlike unsubscribe() it leaves the composite usable if onStart runs again.
        subscriptions.clear();
        view = null;
    }

    @Override
    public Observable<HttpResponseWithPagination<List<Comment>>> loadComments(int pageSize, int page, long offset) {
        // Requests the replies to rootComment for objectType and objectId, starting at offset, and
        // unwraps the envelope into a paged response.
        return ApiClient.getInstance()
                .getApi()
                .getChildComments(objectType, objectId, rootComment.id, offset)
                .compose(ResponseTransformers.unwrapWithPagination());
    }

    @Override
    public void refresh() {
        // Set before the request so canLoadMore() stays false and no loadMore can start while the
        // first page loads.
        refreshing = true;
        loadingMore = false;
        view.setFooterViewState(3);
        subscriptions.add(pager.refresh()
                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<Comment>>>() {
                    @Override
                    public void onSuccess(HttpResponseWithPagination<List<Comment>> listHttpResponseWithPagination) {
                        // Null or empty data takes list state 3; anything else takes state 4, and
                        // the footer moves to state 1 only when the pager reports no further
                        // pages.
                        if (listHttpResponseWithPagination.data == null
                                || listHttpResponseWithPagination.data.isEmpty()) {
                            view.setListViewState(3);
                        } else {
                            view.setListViewState(4);
                            if (!pager.getHasMore()) {
                                view.setFooterViewState(1);
                            }
                        }
                        // Both success and error end by calling onCompleted, which stops the
                        // refresh indicator and clears refreshing so loadMore becomes possible.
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
        return !loadingMore && !refreshing;
    }

    @Override
    public void loadMore() {
        // loadingMore keeps canLoadMore() false until this page finishes, so page requests do not
        // overlap.
        refreshing = false;
        loadingMore = true;
        // Footer state 0 shows while the page loads; success moves it to 1 when no pages remain or
        // back to 3, and an error moves it to 2.
        view.setFooterViewState(0);
        subscriptions.add(pager.loadMore()
                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<Comment>>>() {
                    @Override
                    public void onSuccess(HttpResponseWithPagination<List<Comment>> listHttpResponseWithPagination) {
                        if (!pager.getHasMore()) {
                            view.setFooterViewState(1);
                        } else {
                            view.setFooterViewState(3);
                        }
                        onCompleted();
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        view.setFooterViewState(2);
                        onCompleted();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        loadingMore = false;
                        view.refreshCompleted();
                    }
                }));
    }

    @Override
    public void replyToRoot() {
        view.showReply(rootComment);
    }

    @Override
    public void deleteComment(final int position, final Comment comment) {
        // Deletes on the server first; the local list and view change only after success, so a
        // failed delete leaves the row in place.
        subscriptions.add(ApiClient.getInstance()
                .getApi()
                .deleteComment(comment.id)
                .compose(ResponseTransformers.unwrapBody())
                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    public void onStart() {
                        view.showLoadingDialog("删除中");
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        view.hideLoadingDialog();
                        // Removes by object but notifies by the caller's position, so that
                        // position must be the comment's current index in pager.getItems();
                        // removing index 2 of 5, for example, shifts the last two rows up.
                        pager.getItems().remove(comment);
                        view.notifyItemRemoved(position);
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
    public void setReplyTarget(int position, Comment comment) {
        this.replyPosition = position;
        this.replyTarget = comment;
    }

    @Override
    public void publishComment(String content) {
        // Sends content as a reply to replyTarget for the same objectType and objectId; the
        // trailing null is passed straight to CommentPublisher.
        subscriptions.add(new CommentPublisher().publish(objectType, objectId, replyTarget, content, null)
                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<Comment>() {
                    @Override
                    public void onStart() {
                        view.showLoadingDialog("正在发布...");
                    }

                    @Override
                    public void onSuccess(Comment comment) {
                        view.hideLoadingDialog();
                        view.showToast("评论成功");
                        // The new comment is appended, so its index is the new size minus one:
                        // with 4 items before, it lands at index 4.
                        pager.getItems().add(comment);
                        view.notifyItemInsert(pager.getItems().size() - 1);
                        view.publishCommentSuccess();
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        view.hideLoadingDialog();
                        view.showToast(e.getMessage());
                    }
                }));
    }
}
