/*
 * Loads, in pages, the fans list for one notification id and turns each result into list and
 * footer states for the view. Page bookkeeping is delegated to a BaseListPresenter, which calls
 * back into requestPage. refresh and loadMore keep their subscriptions in a CompositeSubscription
 * that onStop clears. The refreshing and loadingMore flags gate canLoadMore, so no load-more
 * starts while a request is in flight. The constructor ends with setPresenter, and the activity
 * starts loading from there, so all fields must already be assigned.
 */
package com.evvarel.beauty.ui.message.fans;

import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.data.net.ResponseTransformers;

import java.util.List;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class FansPresenter implements FansContract.FansPresenterContract {
    private FansContract.FansViewContract view;
    private BaseListPresenter<User> listPresenter;
    private CompositeSubscription subscriptions;
    private long notificationId;
    /**
     * Starts true, so canLoadMore returns false until the first refresh completes.
     */
    private boolean refreshing = true;
    private boolean loadingMore = false;

    public FansPresenter(FansContract.FansViewContract view, BaseListPresenter<User> listPresenter, long notificationId) {
        this.view = view;
        this.listPresenter = listPresenter;
        this.notificationId = notificationId;
        this.subscriptions = new CompositeSubscription();
        view.setPresenter(this);
    }

    @Override
    public void onStart() {
        refresh();
    }

    @Override
    public void onStop() {
        subscriptions.clear();
        // The subscriptions are cleared before the view is nulled, so a pending request no longer
        // reports to it.
        view = null;
    }

    @Override
    public Observable<HttpResponseWithPagination<List<User>>> requestPage(int pageSize, int page, long offset) {
        // notificationId scopes the query; pageSize, page and offset are passed through unchanged.
        return ApiClient.getInstance()
                .getApi()
                .getNotificationFans(notificationId, pageSize, page, offset)
                .compose(ResponseTransformers.<List<User>>unwrapWithPagination());
    }

    @Override
    public void refresh() {
        refreshing = true;
        view.setFooterViewState(3);
        subscriptions.add(listPresenter.refresh()
                .compose(RxUtils.<HttpResponseWithPagination<List<User>>>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<User>>>() {
                    @Override
                    public void onSuccess(HttpResponseWithPagination<List<User>> result) {
                        // Example: 20 users with no further pages gives list state 4 and then
                        // footer 1. An empty or null page gives list state 3 and leaves the footer
                        // at the 3 set above.
                        if (result.data != null && !result.data.isEmpty()) {
                            view.setListViewState(4);
                            if (!listPresenter.getHasMore()) {
                                view.setFooterViewState(1);
                            }
                        } else {
                            view.setListViewState(3);
                        }
                        // onCompleted is called by hand on both success and error, so the
                        // refreshing flag resets and refreshCompleted reaches the view either way.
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
        // refreshing is cleared here as well, so from this point canLoadMore depends on
        // loadingMore alone.
        refreshing = false;
        loadingMore = true;
        view.setFooterViewState(0);
        subscriptions.add(listPresenter.loadMore()
                .compose(RxUtils.<HttpResponseWithPagination<List<User>>>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<User>>>() {
                    @Override
                    public void onSuccess(HttpResponseWithPagination<List<User>> result) {
                        if (!listPresenter.getHasMore()) {
                            view.setFooterViewState(1);
                        } else {
                            view.setFooterViewState(3);
                        }
                        loadingMore = false;
                        // An empty or null page still updates the footer and resets loadingMore,
                        // but refreshCompleted is not called.
                        if (result.data != null && !result.data.isEmpty()) {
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
