/*
 * Drives the follow feed: refresh and loadMore ask the BaseListPresenter for data, subscribe with
 * ApiSubscriber callbacks, and turn results into list and footer states on the view. The
 * isRefreshing and isLoadingMore flags gate canLoadMore, so load-more is refused while another
 * request runs. All subscriptions sit in one CompositeSubscription that onStop clears. The list
 * presenter fetches pages by calling back into fetchFollowFeed.
 */
package com.evvarel.beauty.ui.follow;

import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.component.event.EventPoster;
import com.evvarel.beauty.data.model.FeedFollow;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.data.net.ResponseTransformers;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class FollowFeedPresenter implements FollowFeedContract.Presenter {
    private FollowFeedContract.View view;
    private CompositeSubscription subscriptions;
    private BaseListPresenter<FeedFollow> listPresenter;

    /**
     * Starts true, so canLoadMore refuses until the first refresh completes.
     */
    private boolean isRefreshing = true;
    private boolean isLoadingMore = false;
    /**
     * Kept so that refresh can cancel a running load-more.
     */
    private Subscription loadMoreSubscription;

    public FollowFeedPresenter(FollowFeedContract.View view, BaseListPresenter<FeedFollow> listPresenter) {
        this.view = view;
        this.listPresenter = listPresenter;
        subscriptions = new CompositeSubscription();
        // Hands itself to the view, which calls onStart and so starts the first refresh; the
        // fields above are already set by then.
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {
        //请求首页数据
        view.setListViewState(1);
        refresh();
    }

    @Override
    public void onStop() {
        subscriptions.clear();
    }

    @Override
    public Observable<HttpResponseWithPagination<List<FeedFollow>>> fetchFollowFeed(int pageSize, int page, long offset) {
        return ApiClient.getInstance().getApi().getFeedFollows(pageSize, page, offset)
                .compose(ResponseTransformers.<List<FeedFollow>>unwrapWithPagination());
    }

    @Override
    public void refresh() {
        isRefreshing = true;
        isLoadingMore = false;
        // remove on a CompositeSubscription also unsubscribes, so a pending load-more stops and
        // its callbacks no longer run.
        if (loadMoreSubscription != null) {
            subscriptions.remove(loadMoreSubscription);
        }

        view.setFooterViewState(3);
        subscriptions.add(
                listPresenter.refresh()
                        .compose(RxUtils.<HttpResponseWithPagination<List<FeedFollow>>>subscribeIoObserveMain())
                        .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<FeedFollow>>>() {
                            @Override
                            public void onSuccess(HttpResponseWithPagination<List<FeedFollow>> pagination) {

                                // An empty first page sets list state 3. Otherwise the list state
                                // is 4, and the footer gets state 1 when the list presenter
                                // reports no further pages.
                                if (pagination.data == null || pagination.data.isEmpty()) {
                                    view.setListViewState(3);
                                } else {
                                    view.setListViewState(4);
                                    if (!listPresenter.getHasMore()) {
                                        view.setFooterViewState(1);
                                    }
                                }
                                EventPoster.postUserStatusDetail();
                            }

                            @Override
                            public void onApiError(ApiException e) {
                                view.showToast(e.getMessage());
                                view.setListViewState(2);
                                // Calling onCompleted here runs the same finish steps as a
                                // success, so the refresh indicator stops and isRefreshing clears
                                // after an API error too.
                                this.onCompleted();
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                view.refreshCompleted();
                                isRefreshing = false;
                            }
                        })
        );
    }

    @Override
    public boolean canLoadMore() {
        // True only when neither a refresh nor a load-more is in flight.
        return !isLoadingMore && !isRefreshing;
    }

    @Override
    public void loadMore() {
        isRefreshing = false;
        isLoadingMore = true;
        view.setFooterViewState(0);
        subscriptions.add(
                loadMoreSubscription = listPresenter.loadMore()
                        .compose(RxUtils.<HttpResponseWithPagination<List<FeedFollow>>>subscribeIoObserveMain())
                        .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<FeedFollow>>>() {
                            @Override
                            public void onSuccess(HttpResponseWithPagination<List<FeedFollow>> pagination) {

                                // The footer gets state 1 when no pages remain, otherwise 3, the
                                // same state that refresh sets.
                                if (!listPresenter.getHasMore()) {
                                    view.setFooterViewState(1);
                                } else {
                                    view.setFooterViewState(3);
                                }
                                isLoadingMore = false;
                                // refreshCompleted is called only when this page brought items.
                                if (pagination.data != null && !pagination.data.isEmpty()) {
                                    view.refreshCompleted();
                                }
                            }

                            @Override
                            public void onApiError(ApiException e) {
                                // The flag is cleared on error, so a later scroll can try again.
                                view.setFooterViewState(2);
                                isLoadingMore = false;
                            }
                        })
        );
    }
}
