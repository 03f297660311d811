/*
 * Drives the comment list screen: it pages comments through a shared list data source, posts new
 * comments after an account check and a forbidden-word check, and deletes comments, reporting each
 * outcome to the view. The reload, load-more, send and delete chains pass through
 * RxUtils.subscribeIoObserveMain before they subscribe, and their callbacks update the view.
 * loadComments is the exception: it returns its request as is. Reloading and loading more share
 * the flags isLoadingMore and hasMoreReplies, and hasMoreReplies is also handed to the view after
 * a comment is posted. The constructor registers this presenter with the view, so the view gets
 * its presenter as soon as this object is built.
 */
package com.evvarel.beauty.ui.comment;

import android.content.Context;

import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.ForbiddenWordChecker;
import com.evvarel.beauty.data.PermissionManager;
import com.evvarel.beauty.data.model.Comment;
import com.evvarel.beauty.data.model.ForbiddenWord;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiService;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.meiya.R;

import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;

public class CommentPresenter implements CommentContract.Presenter {
    /**
     * Supplies the paged list; its refresh and loadMore observables and its getHasMore flag decide
     * the list and footer states shown below.
     */
    private final BaseListPresenter<Comment> dataSource;
    private final CommentContract.View view;
    private final Context context;
    private ApiService commentApi;
    /**
     * Set from the pagination of the latest reload or load-more response and passed to the view
     * with each posted comment; false until a page arrives.
     */
    private boolean hasMoreReplies;
    private boolean isRefreshing = true;
    /**
     * While true, hasMoreComments reports false; loadMoreComments sets it and then resets it in
     * onCompleted from hasMoreReplies, and reloadComments clears it.
     */
    private boolean isLoadingMore = false;

    public CommentPresenter(CommentContract.View view,
                            BaseListPresenter<Comment> dataSource, Context context) {
        this.view = view;
        this.dataSource = dataSource;
        // Asks the data source for pages of 50 comments.
        this.dataSource.setPerPage(50);
        this.context = context;
        this.view.setPresenter(this);
        // Service from the shared API client, used here for fetching, creating and deleting
        // comments.
        commentApi = ApiClient.getInstance().getApi();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }


    /**
     * Returns the observable from requestComments without any scheduler transformer, so the caller
     * decides where it subscribes and runs.
     */
    @Override
    public Observable<HttpResponseWithPagination<List<Comment>>> loadComments(int pageSize, final int page,
                                                                              final String objectType, final long id, long offset) {
        return requestComments(pageSize, page, objectType, id, offset);
    }

    /**
     * Refreshes the list from the start: the footer is set to state 3 before the request, then the
     * list becomes state 3 for an empty page, 4 for a page with data, or 2 on an API error.
     */
    @Override
    public void reloadComments() {
        isRefreshing = true;
        isLoadingMore = false;
        view.setFooterViewState(3);

        dataSource.refresh()
                .compose(RxUtils.<HttpResponseWithPagination<List<Comment>>>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<Comment>>>() {
                    @Override
                    public void onSuccess(HttpResponseWithPagination<List<Comment>> response) {
                        if (response.data == null || response.data.isEmpty()) {
                            view.setListViewState(3);
                        } else {
                            view.setListViewState(4);

                            // With data but nothing further to load, footer state 1 replaces the
                            // state 3 set at the start.
                            if (!dataSource.getHasMore()) {
                                view.setFooterViewState(1);
                            }
                        }

                        // hasMoreReplies becomes true when currentPage is at or past lastPage,
                        // e.g. page 2 of 2, and false for page 1 of 2.
                        hasMoreReplies = isLastPage(response.pagination);
                        // Called here so that completeRefresh runs after the result has been
                        // applied to the view; onApiError does the same.
                        onCompleted();
                    }

                    @Override
                    public void onApiError(ApiException error) {
                        view.setListViewState(2);
                        onCompleted();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Ends the view's refresh state whether the reload succeeded or failed.
                        view.completeRefresh();
                    }
                });
    }

    /**
     * Fetches the next page: the footer shows state 0 during the request, then 1 when the data
     * source reports no more, 3 when more remain, or 2 on an API error.
     */
    @Override
    public void loadMoreComments() {
        isRefreshing = false;
        isLoadingMore = true;
        view.setFooterViewState(0);

        dataSource.loadMore()
                .compose(RxUtils.<HttpResponseWithPagination<List<Comment>>>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<Comment>>>() {
                    @Override
                    public void onSuccess(HttpResponseWithPagination<List<Comment>> response) {
                        if (!dataSource.getHasMore()) {
                            view.setFooterViewState(1);
                        } else {
                            view.setFooterViewState(3);
                        }

                        hasMoreReplies = isLastPage(response.pagination);
                        onCompleted();
                    }

                    @Override
                    public void onApiError(ApiException error) {
                        view.setFooterViewState(2);
                        onCompleted();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Unlike reloadComments, the view is not told here; isLoadingMore instead
                        // copies hasMoreReplies, so after a failure it takes the value left by the
                        // previous page.
                        isLoadingMore = hasMoreReplies;
                    }
                });
    }

    /**
     * True only while isLoadingMore is false; see loadMoreComments for when that flag changes.
     */
    @Override
    public boolean hasMoreComments() {
        return !isLoadingMore;
    }

    /**
     * Posts a comment or reply in three chained steps: the account status check, a forbidden-word
     * check of extra, and the create request. An error at any step reaches the subscriber's error
     * path, and the later steps do not run.
     */
    @Override
    public void sendComment(final User replyToUser, final String comment, final long targetId, final long parentId,
                            final long replyId, final String extra) {
        PermissionManager.getInstance().checkAccountStatus()
                .flatMap(new Func1<Boolean, Observable<ForbiddenWord>>() {
                    @Override
                    public Observable<ForbiddenWord> call(Boolean aBoolean) {
                        return new ForbiddenWordChecker()
                                .checkText(extra);
                    }
                }).flatMap(new Func1<ForbiddenWord, Observable<Response<Comment>>>() {
            @Override
            public Observable<Response<Comment>> call(ForbiddenWord forbiddenWord) {
                Observable<Response<Comment>> observable;
                // A failed word check becomes an ApiException whose message names the offending
                // word, so it ends up in the same toast as a network error.
                if (!forbiddenWord.isResult()) {
                    String msg = MyApplication.getInstance().getString(R.string.account_forbidden_words, forbiddenWord.getWord());
                    observable = Observable.error(new ApiException(msg));
                } else {
                    // The signed-in user's id becomes the author of the new comment.
                    long userId = AccountManager.getInstance().getUserId();
                    observable = commentApi.createComment(Comment.addNewComment(userId, comment, targetId, parentId, replyId, extra));
                }
                return observable;
            }
        }).compose(RxUtils.<Response<Comment>>subscribeIoObserveMain())
                .compose(ResponseTransformers.<Comment>unwrapBody())
                .subscribe(new ApiSubscriber<Comment>() {
                    @Override
                    public void onStart() {
                        view.showProgressTipsDialog();
                    }

                    @Override
                    public void onSuccess(Comment comment) {
                        // The returned comment gets the local user attached, and a reply target
                        // only when it is a reply: replyToUser is set and both parentId and
                        // replyId are non-zero.
                        comment.setUser(AccountManager.getInstance().getUser());
                        if (replyToUser != null && parentId != 0 && replyId != 0) {
                            comment.setReplyToUser(replyToUser);
                        }
                        view.hideProgressTipsDialog();
                        // hasMoreReplies here is the value left by the last reload or load-more,
                        // not by this request.
                        view.commentOrReplySuccess(comment, hasMoreReplies);
                    }

                    @Override
                    public void onApiError(ApiException error) {
                        view.hideProgressTipsDialog();
                        view.showToast(error.getMessage());
                    }
                });
    }

    /**
     * Deletes by server id and hands position back to the view on success; position is not checked
     * against the list here.
     */
    @Override
    public void deleteComment(final int position, long id) {
        // A user status of 1 stops the delete with a toast before any request is made; a null
        // status lets the request go ahead.
        if (AccountManager.getInstance().getUserStatus() != null) {
            if (AccountManager.getInstance().getUserStatus().userStatus == 1) {
                view.showToast(context.getString(R.string.account_forbidden));
                return;
            }
        }
        commentApi.deleteComment(id).compose(RxUtils.<Response<Object>>subscribeIoObserveMain())
                .compose(ResponseTransformers.<Object>unwrapBody())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    public void onStart() {
                        view.showProgressTipsDialog();
                    }

                    @Override
                    public void onSuccess(Object response) {
                        view.hideProgressTipsDialog();
                        view.deleteSuccess(position);
                    }

                    @Override
                    public void onApiError(ApiException error) {
                        view.hideProgressTipsDialog();
                        view.showToast(error.getMessage());
                    }
                });
    }

    /**
     * The pagination block stays attached to the unwrapped list, which is what isLastPage reads in
     * the callers.
     */
    private Observable<HttpResponseWithPagination<List<Comment>>>
    requestComments(int pageSize, int page, String type, long id, long offset) {
        // Results are requested in descending order; pageSize, type, id and offset are forwarded as
        // given.
        return commentApi.getComments(pageSize, type, id, "desc", 1, offset)
                .compose(ResponseTransformers.<List<Comment>>unwrapWithPagination());
    }

    /**
     * True when currentPage has reached lastPage: current 3 and last 3 gives true, current 2 and
     * last 3 gives false; pagination must not be null.
     */
    private boolean isLastPage(HttpResponseWithPagination.Pagination pagination) {
        return pagination.currentPage >= pagination.lastPage;
    }
}
