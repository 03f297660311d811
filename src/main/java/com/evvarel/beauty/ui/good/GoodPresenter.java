/*
 * Runs the goods list screen. start registers for publish events and triggers the first refresh.
 * refresh and loadMore each ask the shared BaseListPresenter for a page and turn the result into
 * list and footer states on the view. request builds the server call for one page. The refreshing
 * and loadingMore flags, read by canLoadMore, stop a load-more from starting while any load is
 * running. destroy clears the view, so any late network callbacks do nothing.
 */
package com.evvarel.beauty.ui.good;

import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.component.event.PublishEventManager;
import com.evvarel.beauty.component.event2.DismissEvent;
import com.evvarel.beauty.component.event2.GoodEvent;
import com.evvarel.beauty.component.event2.GoodPublishEvent;
import com.evvarel.beauty.component.event2.RefreshEvent;
import com.evvarel.beauty.data.model.Good;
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
 * Loads the goods list page by page through the list presenter and passes publish progress and
 * results on to the view. List states: 1 loading, 2 error, 3 empty, 4 content; footer states:
 * 0 loading, 1 no more, 2 error, 3 more to come.
 */
public class GoodPresenter implements GoodContract.Presenter {

    private GoodContract.View view;
    private final BaseListPresenter<Good> listPresenter;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private PublishEventManager publishManager;
    /**
     * Starts true so canLoadMore stays false until the first refresh has answered.
     */
    private boolean refreshing = true;
    private boolean loadingMore = false;
    /**
     * Kept as a separate reference so refresh can cancel just the load-more still running and
     * leave its own request alone.
     */
    private Subscription loadMoreSubscription;

    public GoodPresenter(GoodContract.View view, BaseListPresenter<Good> listPresenter) {
        this.view = view;
        this.listPresenter = listPresenter;
        // The presenter hands itself to the view during construction, so the view can reach it
        // before start runs.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // onPublish shows an upload in progress, onGood shows the finished good and then reloads
        // the list, onRefresh only reloads, and dismiss events are ignored.
        publishManager = new PublishEventManager() {
            @Override
            protected void onPublish(GoodPublishEvent event) {
                if (view != null) {
                    view.publishGood(event.data);
                }
            }

            @Override
            public void onDismiss(DismissEvent event) {
            }

            @Override
            public void onRefresh(RefreshEvent event) {
                if (view != null) {
                    refresh();
                }
            }

            @Override
            public void onGood(GoodEvent event) {
                if (view != null) {
                    view.publishGoodSuccess(event.good);
                    refresh();
                }
            }
        };
        // Registered before the first refresh; destroy undoes this through unsubscribeAll.
        publishManager.registerEvents();
        view.setListViewState(1);
        refresh();
    }

    @Override
    public void destroy() {
        subscriptions.clear();
        if (publishManager != null) {
            publishManager.unsubscribeAll();
        }
        // Every callback checks view first, so nulling it here is what makes late answers do
        // nothing.
        view = null;
    }

    @Override
    public Observable<HttpResponseWithPagination<List<Good>>> request(int pageSize, int page, long offset) {
        // The page argument is not used; the server call gets pageSize and the offset, with the
        // third argument fixed at 0.
        return ApiClient.getInstance().getApi().getEssenceGoods(pageSize, offset, 0)
                .compose(ResponseTransformers.<List<Good>>unwrapWithPagination());
    }

    @Override
    public void refresh() {
        // CompositeSubscription.remove also unsubscribes, so a load-more still running cannot
        // deliver an old page after the fresh first page. The view is used directly here, so
        // refresh must only run before destroy.
        refreshing = true;
        loadingMore = false;
        if (loadMoreSubscription != null) {
            subscriptions.remove(loadMoreSubscription);
        }
        // The footer is reset to 3 (more to come). It drops to 1 only when the first page has
        // content and the list presenter reports no further pages.
        view.setFooterViewState(3);
        subscriptions.add(listPresenter.refresh()
                .compose(RxUtils.<HttpResponseWithPagination<List<Good>>>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<Good>>>() {
                    @Override
                    public void onSuccess(HttpResponseWithPagination<List<Good>> data) {
                        if (view == null) {
                            return;
                        }
                        // A null or empty first page shows the empty state (3), and the footer
                        // keeps the 3 set above.
                        if (data.data == null || data.data.isEmpty()) {
                            view.setListViewState(3);
                        } else {
                            view.setListViewState(4);
                            if (!listPresenter.getHasMore()) {
                                view.setFooterViewState(1);
                            }
                        }
                        // finish clears refreshing on success and on error alike, so canLoadMore
                        // can become true again either way.
                        finish();
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        if (view == null) {
                            return;
                        }
                        view.showToast(e.getMessage());
                        view.setListViewState(2);
                        finish();
                    }

                    private void finish() {
                        refreshing = false;
                        view.refreshCompleted();
                    }
                }));
    }

    @Override
    public boolean canLoadMore() {
        // Example: after a refresh that returned content with more pages, this gives !false &&
        // !false && true = true. While a load-more is running it gives false.
        return !refreshing && !loadingMore && listPresenter.getHasMore();
    }

    @Override
    public void loadMore() {
        // loadMore does not check canLoadMore itself, so callers are expected to check it first.
        loadingMore = true;
        view.setFooterViewState(0);
        subscriptions.add(loadMoreSubscription = listPresenter.loadMore()
                .compose(RxUtils.<HttpResponseWithPagination<List<Good>>>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<Good>>>() {
                    @Override
                    public void onSuccess(HttpResponseWithPagination<List<Good>> data) {
                        // The flag is cleared even after destroy so the state stays consistent.
                        // The footer becomes 3 if more pages remain, otherwise 1; on an error it
                        // becomes 2.
                        loadingMore = false;
                        if (view != null) {
                            view.setFooterViewState(listPresenter.getHasMore() ? 3 : 1);
                            view.refreshCompleted();
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        loadingMore = false;
                        if (view != null) {
                            view.setFooterViewState(2);
                            view.refreshCompleted();
                        }
                    }
                }));
    }
}
