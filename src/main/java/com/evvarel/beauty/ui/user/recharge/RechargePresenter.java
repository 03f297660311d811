/*
 * Runs the recharge list's loading. refresh and loadMore subscribe to the list presenter's page
 * streams on an IO thread, observe on the main thread, and turn each outcome into list and footer
 * states on the view. Two flags, read by canLoadMore, keep refresh and load-more from overlapping.
 * Every subscription goes into one composite, so onStop can cancel them together.
 */
package com.evvarel.beauty.ui.user.recharge;

import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.data.model.Recharge;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.data.net.ResponseTransformers;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class RechargePresenter implements RechargeContract.RechargePresenterContract {

    private BaseListPresenter<Recharge> listPresenter;
    private RechargeContract.RechargeViewContract view;

    private CompositeSubscription subscriptions;

    /**
     * Starts true, so canLoadMore refuses until the first refresh, started from onStart, has
     * finished.
     */
    private boolean refreshing = true;
    private boolean loadingMore = false;
    /**
     * Kept separately so that refresh can cancel just a running load-more without touching the
     * other subscriptions.
     */
    private Subscription loadMoreSubscription;

    public RechargePresenter(RechargeContract.RechargeViewContract view, BaseListPresenter<Recharge> listPresenter) {
        this.view = view;
        this.listPresenter = listPresenter;
        this.subscriptions = new CompositeSubscription();
        // The view calls onStart and so refresh from inside this call, so the view field must
        // already be set.
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {
        refresh();
    }

    @Override
    public void onStop() {
        // clear unsubscribes everything but leaves the composite usable; view becomes null, so no
        // method that touches view may run after this.
        this.subscriptions.clear();
        this.view = null;
    }

    @Override
    public Observable<HttpResponseWithPagination<List<Recharge>>> fetchRecharges(int pageSize, int page, long offset) {

        // Only unwraps the paginated response with the shared transformer; this method does not
        // subscribe.
        return ApiClient.getInstance().getApi().getRecharges(pageSize, page, offset)
                .compose(ResponseTransformers.unwrapWithPagination());
    }

    @Override
    public void refresh() {

        refreshing = true;
        loadingMore = false;
        // CompositeSubscription.remove also unsubscribes, so a load-more still in flight stops
        // delivering to its subscriber and cannot change the footer once the reload starts.
        if (loadMoreSubscription != null) {
            subscriptions.remove(loadMoreSubscription);
        }
        view.setFooterViewState(3);

        subscriptions.add(this.listPresenter.refresh()
                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<Recharge>>>() {
                    @Override
                    public void onSuccess(HttpResponseWithPagination<List<Recharge>> data) {
                        // A null or empty first page shows list state 3; otherwise the list shows
                        // state 4, plus footer state 1 when the list presenter reports no further
                        // page.
                        if (data.data == null || data.data.isEmpty()) {
                            view.setListViewState(3);
                        } else {
                            view.setListViewState(4);
                            if (!listPresenter.getHasMore()) {
                                view.setFooterViewState(1);
                            }
                        }
                        // Called directly so that refreshCompleted and the flag reset run after
                        // success as well as after an API error.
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
        // Example: while a refresh is running, refreshing is true, so this returns false and no
        // page request overlaps it.
        return !loadingMore && !refreshing;
    }

    @Override
    public void loadMore() {
        refreshing = false;
        loadingMore = true;
        // Footer state 0 while the next page loads; an error here only sets footer state 2 and
        // shows no toast.
        view.setFooterViewState(0);

        subscriptions.add(loadMoreSubscription = this.listPresenter.loadMore()
                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<Recharge>>>() {
                    @Override
                    public void onSuccess(HttpResponseWithPagination<List<Recharge>> data) {
                        if (!listPresenter.getHasMore()) {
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
                        // Clearing loadingMore lets canLoadMore allow the next page, and
                        // refreshCompleted tells the delegate to finish loading for load-more too.
                        loadingMore = false;
                        view.refreshCompleted();
                    }
                }));
    }
}
