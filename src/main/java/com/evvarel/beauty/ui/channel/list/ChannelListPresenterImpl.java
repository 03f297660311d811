/*
 * Drives the channel list. It fetches pages through a BaseListPresenter, tracks whether a refresh
 * or a load-more is running, and pushes rows and int states to the View. The constructor hands
 * itself to the view, which in ChannelListActivity starts the first refresh. All requests go into
 * one CompositeSubscription that onStop unsubscribes.
 */
package com.evvarel.beauty.ui.channel.list;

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

public class ChannelListPresenterImpl implements ChannelListContract.Presenter {

    private ChannelListContract.View view;
    private BaseListPresenter<Channel> listPresenter;
    private CompositeSubscription subscriptions;
    /**
     * Starts true, so canLoadMore returns false until the first refresh succeeds or fails.
     */
    private boolean refreshing = true;
    private boolean loadingMore = false;
    /**
     * Holds only the latest load-more request, so refresh can cancel it.
     */
    private Subscription loadMoreSubscription;

    public ChannelListPresenterImpl(ChannelListContract.View view, BaseListPresenter<Channel> listPresenter) {
        this.view = view;
        this.listPresenter = listPresenter;
        // This must exist before setPresenter, because in ChannelListActivity that call leads to
        // onStart and refresh, which adds to it.
        subscriptions = new CompositeSubscription();
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {
        view.setListViewState(1);
        refresh();
    }

    @Override
    public void onStop() {
        // After this, CompositeSubscription unsubscribes anything added to it right away.
        subscriptions.unsubscribe();
    }

    @Override
    public Observable<HttpResponseWithPagination<List<Channel>>> getChannelPage(int pageSize, int page, long offset) {
        // Called back from the activity's BaseListPresenter.requestPage; the transformer unwraps
        // the paged response.
        return ApiClient.getInstance().getApi().getAllChannels(pageSize, page, offset).compose(ResponseTransformers.<List<Channel>>unwrapWithPagination());
    }

    @Override
    public void refresh() {
        refreshing = true;
        loadingMore = false;
        // remove also unsubscribes, so a load-more still in flight does not append its page after
        // the new first page.
        if (loadMoreSubscription != null) {
            subscriptions.remove(loadMoreSubscription);
        }
        view.setFooterViewState(3);
        subscriptions.add(listPresenter.refresh()
                .compose(RxUtils.<HttpResponseWithPagination<List<Channel>>>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<Channel>>>() {
                    @Override
                    public void onSuccess(HttpResponseWithPagination<List<Channel>> data) {
                        refreshing = false;
                        // A null or empty first page only sets list state 3. Otherwise the rows
                        // are replaced, and footer state 1 is set when getHasMore is false.
                        if (data.data == null || data.data.isEmpty()) {
                            view.setListViewState(3);
                        } else {
                            view.resetDataList(data.data);
                            view.setListViewState(4);
                            if (!listPresenter.getHasMore()) {
                                view.setFooterViewState(1);
                            }
                        }
                    }

                    @Override
                    public void onApiError(ApiException error) {
                        view.showToast(error.getMessage());
                        view.setListViewState(2);
                        refreshing = false;
                    }
                })
        );
    }

    @Override
    public boolean canLoadMore() {
        // Both flags are cleared in the success and error callbacks, so a failed request does not
        // block later ones.
        return !loadingMore && !refreshing;
    }

    @Override
    public void loadMore() {
        refreshing = false;
        loadingMore = true;
        view.setFooterViewState(0);
        // The field is overwritten on each call; earlier load-more subscriptions stay in the
        // composite until onStop.
        subscriptions.add(loadMoreSubscription = listPresenter.loadMore()
                .compose(RxUtils.<HttpResponseWithPagination<List<Channel>>>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<Channel>>>() {
                    @Override
                    public void onSuccess(HttpResponseWithPagination<List<Channel>> data) {
                        if (!listPresenter.getHasMore()) {
                            view.setFooterViewState(1);
                        } else {
                            view.setFooterViewState(3);
                        }
                        // loadingMore is cleared even for an empty page, which adds no rows.
                        loadingMore = false;
                        if (data.data != null && !data.data.isEmpty()) {
                            view.addDataList(data.data);
                        }
                    }

                    @Override
                    public void onApiError(ApiException error) {
                        // Unlike a failed refresh, this shows no toast and leaves the list state
                        // as it is.
                        view.setFooterViewState(2);
                        loadingMore = false;
                    }
                })
        );
    }
}
