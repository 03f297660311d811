/*
 * Drives the purchased-channel list. refresh and loadMore ask the shared BaseListPresenter for a
 * page, pass it through RxUtils.subscribeIoObserveMain, and turn the result into view state codes.
 * Two flags keep requests apart: canLoadMore is false while either a refresh or a load-more is
 * running. Every subscription goes into one CompositeSubscription, which onStop clears before it
 * drops the view.
 */
package com.evvarel.beauty.ui.channel.purchased;

import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.data.model.Channel;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.data.net.ResponseTransformers;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class PurchasedChannelPresenterImpl implements PurchasedChannelContract.PurchasedChannelPresenter {
    private PurchasedChannelContract.PurchasedChannelView view;
    private BaseListPresenter<Channel> listPresenter;
    private CompositeSubscription subscriptions;

    /**
     * Starts true, so canLoadMore reports false until the first refresh completes.
     */
    private boolean isRefreshing = true;
    private boolean isLoadingMore = false;
    /**
     * Kept so that a refresh can cancel a pending load-more, whose page would otherwise arrive
     * after the list was reset.
     */
    private Subscription loadMoreSubscription;

    public PurchasedChannelPresenterImpl(PurchasedChannelContract.PurchasedChannelView view, BaseListPresenter<Channel> listPresenter) {
        this.view = view;
        this.listPresenter = listPresenter;
        subscriptions = new CompositeSubscription();
        this.view.setPresenter(this);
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
    public Observable<HttpResponseWithPagination<List<Channel>>> loadChannels(int pageSize, int page, long offset) {
        return ApiClient.getInstance().getApi()
                .getChannelsOrder(pageSize, page, offset, 0)
                .compose(ResponseTransformers.<List<Channel>>unwrapWithPagination());
    }

    @Override
    public void refresh() {
        isRefreshing = true;
        isLoadingMore = false;
        if (loadMoreSubscription != null) {
            // Removing a subscription from a CompositeSubscription also unsubscribes it.
            subscriptions.remove(loadMoreSubscription);
        }
        // Footer code 3 is set before the request; loadMore uses the same code when more pages
        // remain.
        view.setFooterViewState(3);
        subscriptions.add(listPresenter.refresh()
                .compose(RxUtils.<HttpResponseWithPagination<List<Channel>>>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<Channel>>>() {
                    @Override
                    public void onSuccess(HttpResponseWithPagination<List<Channel>> pagination) {
                        // A non-empty first page sets list state 4, plus footer 1 when there are
                        // no more pages; a null or empty page sets list state 3.
                        if (pagination.data != null && !pagination.data.isEmpty()) {
                            view.setListViewState(4);
                            if (!listPresenter.getHasMore())
                                view.setFooterViewState(1);
                        } else {
                            view.setListViewState(3);
                        }
                        // Both outcome handlers call onCompleted themselves, so refreshCompleted
                        // runs and isRefreshing drops on success and on error alike.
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
                        // This is the only place isRefreshing is cleared after a refresh, so
                        // load-more stays blocked until a refresh ends.
                        isRefreshing = false;
                    }
                }));
    }

    @Override
    public boolean canLoadMore() {
        // For example, with a refresh in flight this returns false; after it completes, with no
        // load-more running, it returns true.
        return !isLoadingMore && !isRefreshing;
    }

    @Override
    public void loadMore() {
        // Clearing isRefreshing here lets canLoadMore depend only on isLoadingMore while this
        // request runs.
        isRefreshing = false;
        isLoadingMore = true;
        view.setFooterViewState(0);
        // The subscription is stored as it is added, so a later refresh can find it and remove it.
        subscriptions.add(loadMoreSubscription = listPresenter.loadMore()
                .compose(RxUtils.<HttpResponseWithPagination<List<Channel>>>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<Channel>>>() {
                    @Override
                    public void onSuccess(HttpResponseWithPagination<List<Channel>> pagination) {
                        // Footer code 1 marks the last page; otherwise code 3 restores the idle
                        // footer used by refresh.
                        if (!listPresenter.getHasMore()) {
                            view.setFooterViewState(1);
                        } else {
                            view.setFooterViewState(3);
                        }
                        isLoadingMore = false;
                        if (pagination.data != null && !pagination.data.isEmpty()) {
                            // Runs only when the page brought items; it ends the delegate's
                            // loading state and updates the title count.
                            view.refreshCompleted();
                        }

                    }

                    @Override
                    public void onApiError(ApiException e) {
                        // Load-more errors only set footer code 2, with no toast, unlike refresh
                        // errors.
                        view.setFooterViewState(2);
                        isLoadingMore = false;
                    }
                }));
    }
}
