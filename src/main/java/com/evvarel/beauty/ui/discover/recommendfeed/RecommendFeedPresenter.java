package com.evvarel.beauty.ui.discover.recommendfeed;

import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.data.model.FeedRecommend;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.data.net.ResponseTransformers;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Pages the recommended feed through the shared list presenter, whose items the list shows, and
 * reports list and footer states to the view.
 */
public class RecommendFeedPresenter implements RecommendFeedContract.Presenter {

    private RecommendFeedContract.View view;
    private final BaseListPresenter<FeedRecommend> listPresenter;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private boolean refreshing = true;
    private boolean loadingMore = false;
    private Subscription loadMoreSubscription;

    public RecommendFeedPresenter(RecommendFeedContract.View view, BaseListPresenter<FeedRecommend> listPresenter) {
        this.view = view;
        this.listPresenter = listPresenter;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        view.setListViewState(1);
        refresh();
    }

    @Override
    public void destroy() {
        subscriptions.clear();
    }

    @Override
    public Observable<HttpResponseWithPagination<List<FeedRecommend>>> request(int pageSize, int page, long offset) {
        return ApiClient.getInstance().getApi().getFeedRecommends(pageSize, offset)
                .compose(ResponseTransformers.<List<FeedRecommend>>unwrapWithPagination());
    }

    @Override
    public void refresh() {
        refreshing = true;
        loadingMore = false;
        if (loadMoreSubscription != null) {
            subscriptions.remove(loadMoreSubscription);
        }
        view.setFooterViewState(3);
        subscriptions.add(listPresenter.refresh()
                .compose(RxUtils.<HttpResponseWithPagination<List<FeedRecommend>>>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<FeedRecommend>>>() {
                    @Override
                    public void onSuccess(HttpResponseWithPagination<List<FeedRecommend>> page) {
                        refreshing = false;
                        if (page.data == null || page.data.isEmpty()) {
                            view.setListViewState(3);
                        } else {
                            view.setListViewState(4);
                            if (!listPresenter.getHasMore()) {
                                view.setFooterViewState(1);
                            }
                        }
                        view.refreshCompleted();
                    }

                    @Override
                    public void onApiError(ApiException error) {
                        refreshing = false;
                        view.showToast(error.getMessage());
                        view.setListViewState(2);
                        view.refreshCompleted();
                    }
                }));
    }

    @Override
    public void loadMore() {
        refreshing = false;
        loadingMore = true;
        view.setFooterViewState(0);
        subscriptions.add(loadMoreSubscription = listPresenter.loadMore()
                .compose(RxUtils.<HttpResponseWithPagination<List<FeedRecommend>>>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<FeedRecommend>>>() {
                    @Override
                    public void onSuccess(HttpResponseWithPagination<List<FeedRecommend>> page) {
                        loadingMore = false;
                        view.setFooterViewState(listPresenter.getHasMore() ? 3 : 1);
                        view.refreshCompleted();
                    }

                    @Override
                    public void onApiError(ApiException error) {
                        loadingMore = false;
                        view.setFooterViewState(2);
                    }
                }));
    }

    @Override
    public boolean canLoadMore() {
        return !refreshing && !loadingMore && listPresenter.getHasMore();
    }
}
