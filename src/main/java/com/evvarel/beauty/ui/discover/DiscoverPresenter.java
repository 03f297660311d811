/*
 * Runs the discover screen: onStart checks whether the user may ask a question, reloads the goods
 * feed with its header content, and listens for publish events, while onStop cancels all of it and
 * drops the view. Each goods page comes from loadGoodsPage, which pairs a page of essence goods
 * with a page of channel banners and has mergeBanners splice the banners into the goods list.
 * firstPage, loadingMore, pendingBanners and bannerOffset carry paging state across calls.
 * reloadGoods resets that state and loadMoreGoods advances it, and canLoadMore guards
 * loadMoreGoods. onStart must run before onStop, since the publish manager is only built there.
 */
package com.evvarel.beauty.ui.discover;

import android.util.Log;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.component.event.PublishEventManager;
import com.evvarel.beauty.component.event2.DismissEvent;
import com.evvarel.beauty.component.event2.GoodEvent;
import com.evvarel.beauty.component.event2.GoodPublishEvent;
import com.evvarel.beauty.component.event2.RefreshEvent;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.PermissionManager;
import com.evvarel.beauty.data.model.CustomBanner;
import com.evvarel.beauty.data.model.Good;
import com.evvarel.beauty.data.model.Question;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.ui.good.publish.data.PublishSelection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

public class DiscoverPresenter implements DiscoverContract.DiscoverPresenter {
    /**
     * Drives the main list through refresh and loadMore, and its item count sets where channel
     * banners land on later pages.
     */
    private BaseListPresenter<Good> goodsList;
    /**
     * Recommend-position channel banners, restarted or paged forward by getChannelPage.
     */
    private BaseListPresenter<CustomBanner> channelList;
    /**
     * Topic banners, restarted by loadTopicBanners and paged forward by loadMoreTopics.
     */
    private BaseListPresenter<CustomBanner> topicList;
    /**
     * Every request is added here so onStop can cancel them all with one clear.
     */
    private CompositeSubscription subscriptions;
    private DiscoverContract.DiscoverView view;
    /**
     * True until the first goods refresh finishes, whether it succeeds or fails. While true, the
     * channel banners restart from their first page, and canLoadMore reports false.
     */
    private boolean firstPage = true;
    /**
     * Set while a loadMore request is in flight, so canLoadMore blocks a second, overlapping load.
     */
    private boolean loadingMore = false;
    /**
     * Kept apart from the composite's other entries so reloadGoods can cancel an in-flight
     * load-more alone.
     */
    private Subscription loadMoreSubscription;
    private PublishEventManager publishManager;

    // 等待插入的广告
    private List<CustomBanner> pendingBanners = new ArrayList<>();
    // 当前广告位置在实际列表中的偏移量 = 前面列表中插入的广告个数
    private int bannerOffset = 0;

    /**
     * The view receives the presenter only after every field it may reach has been set.
     */
    public DiscoverPresenter(DiscoverContract.DiscoverView view, BaseListPresenter<Good> goodsList) {
        this.view = view;
        this.goodsList = goodsList;

        channelList = createChannelList();
        topicList = createTopicList();
        subscriptions = new CompositeSubscription();

        view.setPresenter(this);
    }

    @Override
    public void onStart() {
        // These three steps run independently, so their results reach the view in whatever order
        // the responses arrive.
        checkCanAskQuestion();
        reloadGoods();
        subscribePublishEvents();
    }

    @Override
    public void onStop() {
        // Unsubscribe before dropping the view so no pending callback runs against a null view.
        // This assumes onStart ran first, because publishManager is only created there.
        subscriptions.clear();
        publishManager.unsubscribeAll();
        view = null;
    }

    private void subscribePublishEvents() {
        // A new manager is built on every onStart, and onStop unsubscribes it.
        publishManager = new PublishEventManager() {
            @Override
            protected void onPublish(GoodPublishEvent event) {
                // Published goods reach the view only while the publish selection is in draft
                // mode; other publish events are dropped here.
                if (PublishSelection.getInstance().isDraftMode()) {
                    view.publishGood(event.data);
                }
            }

            @Override
            public void onGood(GoodEvent event) {
                view.publishGoodSuccess(event.good);
            }

            @Override
            public void onDismiss(DismissEvent event) {
                checkCanAskQuestion();
            }

            @Override
            public void onRefresh(RefreshEvent event) {
                checkCanAskQuestion();
                view.clearPublishGood();
            }
        };
        publishManager.registerEvents();
    }

    private void checkCanAskQuestion() {
        // A logged-out user is refused without a network call; otherwise the server decides.
        if (!AccountManager.getInstance().isLoggedIn()) {
            view.setCanAskQuestion(false);
        } else {
            subscriptions.add(PermissionManager
                    .getInstance()
                    .checkCreateQuestion()
                    .compose(RxUtils.subscribeIoObserveMain())
                    .subscribe(new ApiSubscriber<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data) {
                            // Any successful response enables asking because the returned Boolean
                            // is not read, so only an API error disables it.
                            view.setCanAskQuestion(true);
                        }

                        @Override
                        public void onApiError(ApiException error) {
                            view.setCanAskQuestion(false);
                        }
                    }));
        }
    }

    @Override
    public void openAskQuestion() {
        // Checks permission again on each tap rather than relying on the state set by
        // checkCanAskQuestion.
        subscriptions.add(PermissionManager.getInstance().checkCreateQuestion()
                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<Boolean>() {

                    @Override
                    public void onSuccess(Boolean data) {
                        view.showAskQuestion();
                    }

                    @Override
                    public void onApiError(ApiException error) {
                        // The no-alpha code gets its own dialog, and every other API error shows
                        // the server message as a toast.
                        if (error.getCode() == ApiException.CODE_NO_ALPHA) {
                            view.showNoAlphaDialog();
                        } else {
                            view.showToast(error.getMessage());
                        }
                    }
                }));
    }

    @Override
    public void openPublishGood() {
        view.showPublishGood();
    }

    @Override
    public Observable<HttpResponseWithPagination<List<Good>>> loadGoodsPage(final int pageSize, final int page, final long offset) {
        // getChannelPage runs when this method is called, so it reads firstPage then, not at
        // subscription. zip waits for both responses, so a failure of either fails the whole page.
        return Observable.zip(loadGoodPage(pageSize, offset),
                getChannelPage().compose(ResponseTransformers.<List<CustomBanner>>unwrapPaginatedBody()),
                new Func2<HttpResponseWithPagination<List<Good>>, List<CustomBanner>, HttpResponseWithPagination<List<Good>>>() {
                    @Override
                    public HttpResponseWithPagination<List<Good>> call(HttpResponseWithPagination<List<Good>> goodBanners, List<CustomBanner> channelBanners) {
                        return mergeBanners(goodBanners, channelBanners);
                    }
                });
    }

    private BaseListPresenter<CustomBanner> createChannelList() {
        return new BaseListPresenter<CustomBanner>() {
            @Override
            protected Observable<HttpResponseWithPagination<List<CustomBanner>>> requestPage(int pageSize, int page, long pageOffset) {
                return ApiClient.getInstance().getApi().getCustomBannersByDevice(pageSize, page, pageOffset, CustomBanner.POSITION_RECOMMEND_GOOD, null).compose(ResponseTransformers.unwrapWithPagination());
            }
        };
    }

    private Observable<HttpResponseWithPagination<List<CustomBanner>>> getChannelPage() {
        // After reloadGoods sets firstPage, the channel list restarts from its first page. Once a
        // goods page has finished, it pages forward instead.
        return firstPage ? channelList.refresh() : channelList.loadMore();
    }

    private Observable<HttpResponseWithPagination<List<Good>>> loadGoodPage(final int pageSize, final long offset) {
        return ApiClient.getInstance().getApi().getEssenceGoods(pageSize, offset, 3).compose(ResponseTransformers.unwrapWithPagination());
    }

    private BaseListPresenter<CustomBanner> createTopicList() {
        return new BaseListPresenter<CustomBanner>() {
            @Override
            protected Observable<HttpResponseWithPagination<List<CustomBanner>>> requestPage(int pageSize, int page, long pageOffset) {
                return ApiClient.getInstance().getApi().getCustomBannersByDevice(pageSize, page, pageOffset, CustomBanner.POSITION_GOOD_TOPIC, null).compose(ResponseTransformers.unwrapWithPagination());
            }
        };
    }

    /**
     * Mutates goodBanners.data and channelBanners in place. It carries over deferred banners and
     * separates banners with orderPlace 0 from positioned ones. It blends the orderPlace-0 banners
     * with priority-0 goods by time, then inserts positioned banners at their orderPlace. Banners
     * that fall beyond this page are deferred into pendingBanners.
     */
    private HttpResponseWithPagination<List<Good>> mergeBanners(HttpResponseWithPagination<List<Good>> goodBanners, List<CustomBanner> channelBanners) {

        // Used only for the timing log at the end.
        final long mergeStartTime = System.currentTimeMillis();
        int usedBanner = 0;

        // 下一页是否可用
        boolean canLoadMore = goodBanners.pagination.currentPage < goodBanners.pagination.lastPage;

        // result aliases the response list, so every add and remove below changes what the caller
        // receives.
        final List<Good> result = goodBanners.data;
        // 把等待插入的广告放入当前列表
        if (!pendingBanners.isEmpty()) {
            // The channel page may carry a null list, so one is created to hold the carried-over
            // banners.
            if (channelBanners == null) {
                channelBanners = new ArrayList<>();
            }
            // Deferred banners are retried after this page's own banners. The queue is then
            // emptied, so each banner is placed or re-queued exactly once.
            channelBanners.addAll(pendingBanners);
            pendingBanners.clear();
        }

        if (channelBanners != null && !channelBanners.isEmpty()) {
            // 拆分广告列表
            List<CustomBanner> tmpBanners = new ArrayList<>();
            // Moves every banner with orderPlace 0 out of channelBanners, which leaves only
            // positioned banners there for the insertion loop below.
            Iterator<CustomBanner> iterator = channelBanners.iterator();
            while (iterator.hasNext()) {
                CustomBanner banner = iterator.next();
                if (banner.orderPlace == 0) {
                    tmpBanners.add(banner);
                    iterator.remove();
                }
            }


            // Stays empty when no banner has orderPlace 0, and goods then keep their server order.
            List<Good> tmpGoods = new ArrayList<>();
            // 满足条件的广告和商品数据进行排序
            if (!tmpBanners.isEmpty()) {
                // 1. 提取商品广告
                Iterator<Good> goodIterator = result.iterator();
                // Priority-0 goods leave result so they can be interleaved with the ads by time,
                // while the other goods stay ahead of them.
                while (goodIterator.hasNext()) {
                    Good good = goodIterator.next();
                    if (good.priority == 0) {
                        tmpGoods.add(good);
                        goodIterator.remove();
                    }
                }
                // 2. 合并排序
                for (CustomBanner customBanner : tmpBanners) {
                    // Wrapping each ad in a Good, with createdTime set to the ad's start time,
                    // lets one comparator order goods and ads together.
                    Good good = new Good();
                    good.customBanner = customBanner;
                    // 设置商品创建时间= 自定义广告开始时间
                    good.createdTime = customBanner.startTime;
                    tmpGoods.add(good);
                }
                // 3. 重新按创建时间排序： createdTime 大的排在前面
                Collections.sort(tmpGoods, new Comparator<Good>() {
                    @Override
                    public int compare(Good lhs, Good rhs) {
                        // Newest first, because a larger createdTime returns -1. Times 300, 100,
                        // 200 sort to 300, 200, 100. Collections.sort is stable, so equal times
                        // keep their insertion order, which puts goods before ads.
                        if (lhs.createdTime < rhs.createdTime) {
                            return 1;
                        } else if (lhs.createdTime > rhs.createdTime) {
                            return -1;
                        }
                        return 0;
                    }
                });

                // 4. 处理一种特殊情况：假设当前页只有前半部分的 商品和商品广告
                // 解决：当前页未显示的部分商品和商品广告位置，放到下一页
                if (canLoadMore) {
                    // Walks from the end and stops at the first real good, so only ads that sort
                    // after every good are deferred. For [G, A1, G, A2, A3], A3 and A2 are
                    // deferred and A1 stays.
                    List<Integer> delList = new ArrayList<>();
                    for (int i = tmpGoods.size() - 1; i >= 0; i--) {
                        Good good = tmpGoods.get(i);
                        if (good.customBanner == null) {
                            break;
                        } else {
                            delList.add(i);
                            pendingBanners.add(good.customBanner);
                        }
                    }
                    if (!delList.isEmpty()) {
                        // Indices come in descending order, so each removal leaves the smaller
                        // remaining indices valid. Each del unboxes to remove(int), which removes
                        // by position.
                        for (int del : delList) {
                            tmpGoods.remove(del);
                        }
                    }
                }
                // 最后合并进来跟 频道广告 一起处理
                result.addAll(tmpGoods);
            }
            // 频道 和 广告位置插入
            int offset = firstPage? 0 : goodsList.getItems().size() - bannerOffset;
            // offset is 0 on the first page; on later pages it is goodsList's item count minus
            // bannerOffset. A banner fits when orderPlace is at most result.size() + offset, and
            // it is inserted at index orderPlace - 1 - offset. On a first page of 10 items,
            // orderPlace 3 goes to index 2 and orderPlace 12 is deferred.
            for (int i = channelBanners.size() - 1; i >= 0; i--) {
                // 倒序插入
                CustomBanner banner = channelBanners.get(i);
                // result.size() grows with each insertion, so a later check may pass. With 10
                // items and banners [11, 2], orderPlace 2 is placed first, the size becomes 11,
                // and orderPlace 11 then fits at index 10.
                if (banner.orderPlace > result.size() + offset) {
                    // 位置无效，等待下次
                    pendingBanners.add(banner);
                } else {
                    Good good = new Good();
                    good.customBanner = banner;
                    result.add(banner.orderPlace - 1 - offset, good);
                    // Counts every banner inserted since the last resetState, across pages, and
                    // feeds the offset of later pages.
                    bannerOffset++;
                    usedBanner++;
                }
            }

            Log.d("DiscoverPresenter", "mergeChannelAndCustomBanner: 合并最新频道和广告 耗时时长 >>>>> " + (System.currentTimeMillis() - mergeStartTime));
        }
        // The same response object is returned, with only its data list changed; its pagination is
        // untouched.
        return goodBanners;
    }

    private void resetState() {
        // Dropped on reload so banners from the old listing neither carry over nor shift
        // positions.
        pendingBanners.clear();
        bannerOffset = 0;
    }

    @Override
    public void reloadGoods() {
        // Set before any request starts, so getChannelPage restarts the channel banners and
        // canLoadMore blocks paging until the refresh ends.
        firstPage = true;
        if (loadMoreSubscription != null) {
            // In RxJava, removing a subscription from a CompositeSubscription also unsubscribes
            // it, so an old load-more cannot append its page after the reset.
            subscriptions.remove(loadMoreSubscription);
            loadMoreSubscription = null;
        }
        loadingMore = false;

        resetState();
        view.setFooterViewState(3);

        // These header requests run alongside the goods refresh, and their failures are only
        // logged.
        loadBanners();
        loadHotQuestions();
        loadTopicBanners();

        subscriptions.add(goodsList.refresh()
                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<Good>>>() {
                    @Override
                    public void onSuccess(HttpResponseWithPagination<List<Good>> data) {
                        // Lowered on success so that later page requests page the channel banners
                        // forward.
                        firstPage = false;
                        // A null or empty first page sets the empty-list view state instead of
                        // resetting the list.
                        if (data.data == null || data.data.isEmpty()) {
                            view.setListViewState(3);
                        } else {
                            view.resetDataList(data.data);
                            view.setListViewState(4);
                            // The footer changes only when no more pages remain; otherwise it
                            // keeps the state set at the start of reloadGoods.
                            if (!goodsList.getHasMore()) {
                                view.setFooterViewState(1);
                            }
                        }
                    }

                    @Override
                    public void onApiError(ApiException error) {
                        view.showToast(error.getMessage());
                        view.setListViewState(2);
                        // Also cleared on failure, so a retry through loadMore is not blocked by
                        // canLoadMore.
                        firstPage = false;
                    }
                }));
    }

    @Override
    public boolean canLoadMore() {
        return !loadingMore && !firstPage;
    }

    @Override
    public void loadMoreGoods() {
        // loadingMore is raised before the request starts, so canLoadMore returns false until one of
        // the callbacks lowers it again.
        firstPage = false;
        loadingMore = true;
        view.setFooterViewState(0);

        subscriptions.add(loadMoreSubscription = goodsList.loadMore()
                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<Good>>>() {
                    @Override
                    public void onSuccess(HttpResponseWithPagination<List<Good>> data) {
                        // The footer follows goodsList.getHasMore even for an empty page, while
                        // items reach the view only when the page has some.
                        if (!goodsList.getHasMore()) {
                            view.setFooterViewState(1);
                        } else {
                            view.setFooterViewState(3);
                        }
                        loadingMore = false;
                        if (data.data != null && !data.data.isEmpty()) {
                            view.addDataList(data.data);
                        }
                    }

                    @Override
                    public void onApiError(ApiException error) {
                        view.setFooterViewState(2);
                        loadingMore = false;
                    }
                }));
    }

    @Override
    public void loadMoreTopics() {

        // Topic paging is independent of goods paging: failures are only logged and no paging
        // state here changes.
        subscriptions.add(topicList.loadMore()
                .compose(ResponseTransformers.<List<CustomBanner>>unwrapPaginatedBody())
                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<List<CustomBanner>>() {
                    @Override
                    public void onSuccess(List<CustomBanner> data) {
                        view.showMoreTopicBanner(data);
                    }

                    @Override
                    public void onApiError(ApiException error) {
                        Logger.errorWithThrowable("DiscoverPresenter", "refreshTopicBanner onFailure: ", error);
                    }
                }));
    }

    private void loadBanners() {
        // Fetches a single first page of up to 30 discover banners at offset 0 on every reload;
        // this request is never paged.
        subscriptions.add(ApiClient.getInstance().getApi().getCustomBannersByDevice(30, 1, 0L, CustomBanner.POSITION_DISCOVER_BANNER, null)
                .compose(ResponseTransformers.<List<CustomBanner>>unwrapBody())
                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<List<CustomBanner>>() {
                    @Override
                    public void onSuccess(List<CustomBanner> data) {
                        view.showBanner(data);
                    }

                    @Override
                    public void onApiError(ApiException error) {
                        Logger.errorWithThrowable("DiscoverPresenter", "getBanner onFailure:  " + error.getMessage(), error);
                    }
                }));
    }

    private void loadHotQuestions() {
        // The body is unwrapped without pagination and the questions go straight to the view.
        subscriptions.add(ApiClient.getInstance().getApi().getHotQuestions(3, 1)
                .compose(ResponseTransformers.<List<Question>>unwrapBody())
                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<List<Question>>() {
                    @Override
                    public void onSuccess(List<Question> data) {
                        view.showHotQuestions(data);
                    }

                    @Override
                    public void onApiError(ApiException error) {
                        Logger.errorWithThrowable("DiscoverPresenter", "getHotQuestions onFailure: ", error);
                    }
                }));
    }

    private void loadTopicBanners() {
        // Restarts topic paging from its first page, so later loadMoreTopics calls continue from
        // here.
        subscriptions.add(topicList.refresh()
                .compose(ResponseTransformers.<List<CustomBanner>>unwrapPaginatedBody())
                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<List<CustomBanner>>() {
                    @Override
                    public void onSuccess(List<CustomBanner> data) {
                        view.showTopicBanner(data);
                    }

                    @Override
                    public void onApiError(ApiException error) {
                        Logger.errorWithThrowable("DiscoverPresenter", "refreshTopicBanner onFailure: ", error);
                    }
                }));
    }

}
