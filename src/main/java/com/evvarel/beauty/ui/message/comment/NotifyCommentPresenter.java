/*
 * Runs page loads for the notification comment list on top of a BaseListPresenter and turns each
 * result into list-state, footer-state and completion calls on the view. Two flags keep the loads
 * apart: refreshing starts true, so no load-more runs before the first refresh finishes, and
 * loadingMore blocks a second load-more. Every subscription goes into one CompositeSubscription,
 * which onStop clears.
 */
package com.evvarel.beauty.ui.message.comment;

import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.data.model.Comment;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.data.net.ResponseTransformers;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class NotifyCommentPresenter implements NotifyCommentContract.Presenter {
    private NotifyCommentContract.View view;
    private boolean refreshing = true;
    private boolean loadingMore = false;
    private Subscription loadMoreSubscription;
    private CompositeSubscription subscriptions;
    private BaseListPresenter<Comment> listPresenter;
    private long notificationId;

    public NotifyCommentPresenter(NotifyCommentContract.View view, BaseListPresenter<Comment> listPresenter,long notificationId) {
        this.view = view;
        this.listPresenter = listPresenter;
        this.notificationId = notificationId;
        subscriptions = new CompositeSubscription();
        // Hands itself to the view, which immediately calls onStart. All fields must be assigned
        // before this line.
        view.setPresenter(this);
    }

    @Override
    public void onStart() {
        refresh();
    }

    @Override
    public void onStop() {
        subscriptions.clear();
        view = null;
    }

    @Override
    public Observable<HttpResponseWithPagination<List<Comment>>> requestComments(int pageSize, int page, long offset) {
        // Sends notificationId with the page arguments and unwraps the paginated response before
        // the list presenter gets it.
        return ApiClient.getInstance().getApi().getCommentNotifications(notificationId,pageSize,page,offset).compose(ResponseTransformers.unwrapWithPagination());
    }

    @Override
    public void refresh() {
        // Refresh wins over load-more: removing a pending load-more from the composite also
        // unsubscribes it, so its page cannot land after the new first page.
        refreshing = true;
        loadingMore = false;
        if (loadMoreSubscription != null) {
            subscriptions.remove(loadMoreSubscription);
        }
        view.setFooterViewState(3);
        subscriptions.add(listPresenter.refresh().compose(RxUtils.subscribeIoObserveMain()).subscribe(new ApiSubscriber<HttpResponseWithPagination<List<Comment>>>() {
            @Override
            public void onSuccess(HttpResponseWithPagination<List<Comment>> data) {
                // A null or empty page sets list state 3; otherwise state 4, plus footer state 1
                // when no further pages exist.
                if (data.data == null || data.data.isEmpty()) {
                    view.setListViewState(3);
                } else {
                    view.setListViewState(4);
                    if (!listPresenter.getHasMore()) view.setFooterViewState(1);
                }
                // Both outcomes call onCompleted here to clear refreshing and notify the view;
                // until then canLoadMore stays false.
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
                refreshing = false;
                view.refreshCompleted();
            }
        }));
    }

    @Override
    public boolean canLoadMore() {
        return !loadingMore && !refreshing;
    }

    @Override
    public void loadMore() {
        refreshing = false;
        loadingMore = true;
        view.setFooterViewState(0);
        // Kept separately so that a later refresh can cancel just this request.
        subscriptions.add(loadMoreSubscription = listPresenter.loadMore().compose(RxUtils.subscribeIoObserveMain()).subscribe(new ApiSubscriber<HttpResponseWithPagination<List<Comment>>>() {
            @Override
            public void onSuccess(HttpResponseWithPagination<List<Comment>> data) {
                // loadingMore is cleared on both success and error, so the next load-more can run.
                if (!listPresenter.getHasMore()) {
                    view.setFooterViewState(1);
                } else {
                    view.setFooterViewState(3);
                }
                loadingMore = false;

                // refreshCompleted is called only when the page brought comments.
                if (data.data != null && !data.data.isEmpty()) {
                    view.refreshCompleted();
                }
            }

            @Override
            public void onApiError(ApiException e) {
                view.setFooterViewState(2);
                loadingMore = false;
            }
        }));
    }
}
