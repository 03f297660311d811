/*
 * Drives the home screen. It loads a banner video list, the logged-in user's channels and a paged
 * recommendation feed, and pushes each result into the view. refreshFeeds starts the banner and
 * feed requests side by side, and the banner request starts the channel request once it settles.
 * Every request joins one composite subscription; onStop clears it along with the event
 * subscriptions that onStart sets up. The refreshing and loadingMore flags, read through
 * canLoadMore, keep a refresh and a next-page load from filling the feed list at the same time.
 */
package com.evvarel.beauty.ui.home;

import android.util.Log;

import com.evvarel.baselibrary.utils.DeviceUtils;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.component.event.LikeEventManager;
import com.evvarel.beauty.component.event2.DismissEvent;
import com.evvarel.beauty.component.event2.FlagEvent;
import com.evvarel.beauty.component.event2.GoodPublishEvent;
import com.evvarel.beauty.component.event2.RefreshEvent;
import com.evvarel.beauty.component.router.AppRouter;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.Channel;
import com.evvarel.beauty.data.model.CustomBanner;
import com.evvarel.beauty.data.model.FeedRecommend;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.data.preference.AppPrefs;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.good.publish.data.PublishSelection;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class HomePresenter implements HomeContract.Presenter {

    private BaseListPresenter<CustomBanner> bannerPager;
    private BaseListPresenter<Channel> channelPager;
    private BaseListPresenter<FeedRecommend> feedPager;
    /**
     * Starts true, so canLoadMore refuses a next page until the first refresh answers; either
     * outcome of loadFeeds clears it, and so does loadMore.
     */
    private boolean refreshing = true;
    private boolean loadingMore = false;
    /**
     * Kept apart from the composite so that refreshFeeds can cancel just the pending next-page
     * request.
     */
    private Subscription loadMoreSubscription;
    /**
     * Counts openChannels calls since the last channel reload; a value of 1 selects the 8-channel
     * step and anything higher selects the 10-channel step.
     */
    private int channelPage = 0;
    private HomeContract.HomeView view;
    private CompositeSubscription subscriptions;
    /**
     * The banner whose video is playing; onVideoCompleted finds its position with indexOf, and
     * onBannerClick opens its link.
     */
    private CustomBanner currentBanner;
    private LikeEventManager eventBus;
    private AppPrefs repository;

    public HomePresenter(HomeContract.HomeView view, AppPrefs repository, BaseListPresenter<FeedRecommend> feedPager) {
        this.view = view;
        this.repository = repository;
        this.feedPager = feedPager;
        bannerPager = createBannerPager();
        channelPager = createChannelPager();
        subscriptions = new CompositeSubscription();
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {
        refreshFeeds();
        registerEvents();
        view.showPublishGoodBtn(AccountManager.getInstance().isLoggedIn());
    }

    /**
     * A fresh manager is built on every onStart and released by onStop's unsubscribeAll, so events
     * reach the presenter only between those two calls.
     */
    private void registerEvents() {
        eventBus = new LikeEventManager() {
            // A login event reloads channels, which loadChannels skips while the user is logged
            // out.
            @Override
            protected void onLogin(FlagEvent event) {
                loadChannels();
            }

            // Publish events reach the view only while PublishSelection is in publish mode;
            // otherwise they are dropped.
            @Override
            protected void onPublish(GoodPublishEvent event) {
                if (PublishSelection.getInstance().isPublishMode()) {
                    view.publishGood(event.data);
                }
            }

            // A dismiss event reloads the feed and brings the publish button back.
            @Override
            public void onDismiss(DismissEvent event) {
                refreshFeeds();
                view.showPublishGoodBtn(true);
                view.refreshFailedGoodData();
            }

            // A refresh event reloads the feed, hides the channel banner and the publish button,
            // and clears the pending published item.
            @Override
            public void onRefresh(RefreshEvent event) {
                refreshFeeds();
                view.hideChannelBanner(true);
                view.showPublishGoodBtn(false);
                view.clearPublishGood();
            }
        };
        eventBus.registerEvents();
    }

    @Override
    public void onStop() {
        // clear() unsubscribes every request but keeps the composite usable, so the next onStart
        // can add to it again.
        subscriptions.clear();
        eventBus.unsubscribeAll();
    }

    @Override
    public Observable<HttpResponseWithPagination<List<FeedRecommend>>> requestFeeds(int pageSize, int page, long offset) {
        // Only pageSize and offset reach the API.
        return ApiClient.getInstance().getApi().getFeedRecommends(pageSize, offset)
                .compose(ResponseTransformers.unwrapWithPagination());
    }

    private BaseListPresenter<CustomBanner> createBannerPager() {
        return new BaseListPresenter<CustomBanner>() {
            @Override
            protected Observable<HttpResponseWithPagination<List<CustomBanner>>> requestPage(int pageSize, int page, long pageOffset) {
                return ApiClient.getInstance().getApi()
                        .getCustomBannersByDevice(pageSize, page, pageOffset, CustomBanner.POSITION_HOME_VIDEO, DeviceUtils.getDeviceId(MyApplication.getInstance())).compose(ResponseTransformers.unwrapWithPagination());
            }
        };
    }

    private BaseListPresenter<Channel> createChannelPager() {
        return new BaseListPresenter<Channel>() {
            @Override
            protected Observable<HttpResponseWithPagination<List<Channel>>> requestPage(int pageSize, int page, long pageOffset) {
                return ApiClient.getInstance().getApi()
                        .getChannelsOrder(pageSize, page, pageOffset, 1).compose(ResponseTransformers.unwrapWithPagination());
            }
        };
    }

    @Override
    public void refreshFeeds() {
        refreshing = true;
        // Removing a subscription from a CompositeSubscription also unsubscribes it, so an older
        // next-page response cannot append onto the list this refresh is about to reset.
        if (loadMoreSubscription != null) {
            subscriptions.remove(loadMoreSubscription);
            loadMoreSubscription = null;
        }
        loadingMore = false;
        // Sets the footer to state 3, the state loadMore's success uses when more pages remain,
        // which replaces any end or error footer left from before.
        view.setFooterViewState(3);
        // loadBanner also triggers the channel load when it finishes; the feed request runs
        // alongside it rather than after it.
        loadBanner();
        loadFeeds();
    }

    @Override
    public boolean canLoadMore() {
        // True only when neither a refresh nor a next-page request is pending; during the first
        // load after construction, refreshing is true, so this returns false.
        return !loadingMore && !refreshing;
    }

    private void loadFeeds() {
        subscriptions.add(feedPager.refresh()
                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<FeedRecommend>>>() {

                    @Override
                    public void onSuccess(HttpResponseWithPagination<List<FeedRecommend>> pagination) {
                        refreshing = false;
                        // A null or empty first page only sets list state 3, without calling
                        // resetDataList; only a non-empty page replaces the rows.
                        if (pagination.data == null || pagination.data.isEmpty()) {
                            view.setListViewState(3);
                        } else {
                            view.resetDataList(pagination.data);
                            view.setListViewState(4);
                            // When the first page is already the last, the footer goes to state 1,
                            // the same end state that loadMore sets once getHasMore turns false.
                            if (!feedPager.getHasMore()) {
                                view.setFooterViewState(1);
                            }
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        view.showToast(e.getMessage());
                        view.setListViewState(2);
                        refreshing = false;
                    }
                }));
    }

    @Override
    public void loadMore() {
        // Clearing refreshing here leaves loadingMore as the only flag that blocks canLoadMore
        // while this request is pending.
        refreshing = false;
        loadingMore = true;
        view.setFooterViewState(0);
        // The subscription is kept in loadMoreSubscription so refreshFeeds can cancel it, and it
        // is added to the composite so onStop can cancel it.
        subscriptions.add(loadMoreSubscription = feedPager.loadMore()
                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<FeedRecommend>>>() {
                    @Override
                    public void onSuccess(HttpResponseWithPagination<List<FeedRecommend>> pagination) {
                        // After each page the footer follows getHasMore: state 1 once no pages
                        // remain, state 3 otherwise. An error sets state 2 and leaves the list as
                        // it was.
                        if (!feedPager.getHasMore()) {
                            view.setFooterViewState(1);
                        } else {
                            view.setFooterViewState(3);
                        }
                        loadingMore = false;
                        // An empty page still updates the footer and clears loadingMore, but it
                        // adds no rows.
                        if (pagination.data != null && !pagination.data.isEmpty()) {
                            view.addDataList(pagination.data);
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        view.setFooterViewState(2);
                        loadingMore = false;
                    }
                }));
    }

    @Override
    public void openChannels(int offset) {
        // Each call widens the channel list by one step, chosen by channelPage; loadChannels
        // resets the counter to 0.
        channelPage++;
        // the first page shows 8 more channels, later pages 10
        int limit = channelPage == 1 ? 8 : 10;
        showChannels(offset, limit);
    }

    /**
     * Shows the cached channels from index 0 up to offset+limit-1, fetching more pages first when
     * the cache is too short.
     */
    private void showChannels(int offset, int limit) {
        List<Channel> all = channelPager.getItems();
        List<Channel> more = new ArrayList<>(limit);
        if (all.size() >= offset + limit) {
            // The copy starts at index 0, not at offset, so the view gets the whole prefix: offset
            // 2 with limit 8 needs 10 cached items and passes items 0 to 9.
            for (int i = 0; i < limit + offset; i++) {
                more.add(all.get(i));
            }
            view.showMoreChannel(more);
        } else {
            // The fetch calls back into showChannels when a non-empty page arrives, so the two
            // methods repeat until enough items are cached or a page comes back empty.
            fetchMoreChannels(offset, limit);
        }
    }

    @Override
    public void onVideoCompleted() {
        List<CustomBanner> items = bannerPager.getItems();
        if (items == null || items.isEmpty() || currentBanner == null) return;
        // indexOf uses equals; a banner that is missing from the list gives -1, and the next test
        // turns that into item 0.
        int currentPosition = items.indexOf(currentBanner);
        // Advances to the following banner and wraps from the last to the first: with 3 banners,
        // position 1 moves to 2, and position 2 goes back to 0.
        if (items.size() > currentPosition + 1) {
            currentBanner = items.get(++currentPosition);
            view.playBannerVideo(currentBanner);
        } else if (items.size() - 1 == currentPosition) {
            currentBanner = items.get(0);
            view.playBannerVideo(currentBanner);
        }
    }

    @Override
    public void onBannerClick() {
        if (currentBanner != null) {
            AppRouter.getInstance().openUri(currentBanner.gotoUrl);
            StatsTracker.getInstance().trackRecommendBanner(currentBanner.id);
        }
    }

    private void loadBanner() {
        subscriptions.add(bannerPager.refresh().compose(ResponseTransformers.<List<CustomBanner>>unwrapPaginatedBody())
                .compose(RxUtils.<List<CustomBanner>>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<List<CustomBanner>>() {
                    @Override
                    public void onSuccess(List<CustomBanner> result) {
                        if (result == null || result.isEmpty()) {
                            view.showHomeBanner(false);
                        } else {
                            view.showHomeBanner(true);
                            // Playback starts from the first banner, and onVideoCompleted walks
                            // through the rest.
                            currentBanner = result.get(0);
                            view.playBannerVideo(currentBanner);
                        }
                        // The channel request follows the banner result, on success and on error
                        // alike, so its empty-channel case, which reads the banner pager's items,
                        // runs only after the banner request has settled.
                        loadChannels();
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        Log.e(HomePresenter.class.getSimpleName(), "refreshBanner onFailure: ", e);
                        loadChannels();
                    }
                }));
    }

    private void loadChannels() {
        // A logged-out user gets no channel request, and the view's channel area stays as it was.
        if (AccountManager.getInstance().isLoggedIn()) {
            // Resets the openChannels step counter so the next expansion uses the 8-channel step
            // again.
            channelPage = 0;
            subscriptions.add(channelPager.refresh()
                    .compose(ResponseTransformers.<List<Channel>>unwrapPaginatedBody())
                    .compose(RxUtils.<List<Channel>>subscribeIoObserveMain())
                    .subscribe(new ApiSubscriber<List<Channel>>() {
                        @Override
                        public void onSuccess(List<Channel> result) {
                            if (result == null || result.isEmpty()) {
                                // With no channels, hideChannelBanner is told whether the banner
                                // list is empty as well.
                                boolean isBannerEmpty = bannerPager.getItems().isEmpty();
                                view.hideChannelBanner(isBannerEmpty);
                                return;
                            }
                            // Only the first two channels go to the short row, and the flag says
                            // whether more exist: 5 channels pass items 0 and 1 with true, while 2
                            // channels pass both with false.
                            if (result.size() > 2) {
                                List<Channel> subList = new ArrayList<>(2);
                                subList.add(result.get(0));
                                subList.add(result.get(1));
                                view.showShortChannel(subList, true);
                            } else {
                                view.showShortChannel(result, false);
                            }
                        }

                        @Override
                        public void onApiError(ApiException e) {
                            view.showToast(e.getMessage());
                            Log.e(HomePresenter.class.getSimpleName(), "refreshOrderChannels onFailure: ", e);
                        }
                    }));
        }
    }

    /**
     * Requests the next channel page on behalf of showChannels, then retries the display with the
     * same offset and limit once the page arrives.
     */
    private void fetchMoreChannels(final int offset, final int limit) {
        subscriptions.add(channelPager.loadMore()
                .compose(ResponseTransformers.<List<Channel>>unwrapPaginatedBody())
                .compose(RxUtils.<List<Channel>>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<List<Channel>>() {
                    @Override
                    public void onSuccess(List<Channel> result) {
                        if (result == null || result.isEmpty()) {
                            List<Channel> all = channelPager.getItems();
                            // An empty page means nothing more can be fetched. The cached items
                            // are shown if there are no more than offset+limit of them, and the
                            // more button is hidden either way.
                            if (all.size() <= offset + limit) {
                                view.showMoreChannel(all);
                            }
                            view.hideMoreChannelBtn();
                        } else {
                            showChannels(offset, limit);
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        view.showToast(e.getMessage());
                        Log.e(HomePresenter.class.getSimpleName(), "refreshOrderChannels onFailure: ", e);
                    }
                }));
    }
}
