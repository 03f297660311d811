/*
 * Loads and shows one Good on the detail screen, its comment list and a list of related goods, and
 * handles comments, sharing and paging. onStart shows a cached Good right away if it is complete
 * enough, then always fetches the full item. A successful fetch loads the first list page through
 * the supplied BaseListPresenter. Every request is added to one CompositeSubscription, which
 * onStop clears along with the event listeners. The firstPage and loadingMore flags decide when
 * canLoadMore lets paging go on, and dismiss or refresh events restart the whole load.
 */
package com.evvarel.beauty.ui.good.detail;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.common.comment.CommentPublisher;
import com.evvarel.beauty.component.event.EventPoster;
import com.evvarel.beauty.component.event.ExtendedEventManager;
import com.evvarel.beauty.component.event2.DismissEvent;
import com.evvarel.beauty.component.event2.RefreshEvent;
import com.evvarel.beauty.data.model.Comment;
import com.evvarel.beauty.data.model.Good;
import com.evvarel.beauty.data.model.GoodInfo;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.data.stats.StatsTracker;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class GoodDetailPresenter implements GoodDetailContract.Presenter {

    /**
     * goodId drives every request. good may be null at first and is replaced by each successful
     * detail fetch.
     */
    private long goodId;
    private Good good;
    private CompositeSubscription subscriptions;
    private ExtendedEventManager eventListener;
    /**
     * Stays true until the first list load completes. While true, canLoadMore is false and
     * loadRelatedGoods inserts the related feature.
     */
    private boolean firstPage = true;
    private boolean loadingMore = false;
    /**
     * Kept apart from the other requests so refresh can cancel an in-flight page load.
     */
    private Subscription loadMoreSubscription;

    private GoodDetailContract.View view;
    private BaseListPresenter<Good> listPresenter;

    /**
     * Registers itself with the view right away, so the view can call back before onStart.
     */
    public GoodDetailPresenter(GoodDetailContract.View view, BaseListPresenter<Good> listPresenter, long goodId, Good good) {
        this.view = view;
        this.listPresenter = listPresenter;
        this.goodId = goodId;
        this.good = good;

        subscriptions = new CompositeSubscription();
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {
        //加载缓存数据
        showCachedGood();
        // Registered after the fetch starts. Any later DismissEvent or RefreshEvent reloads the
        // item through refresh.
        registerEventListener();
    }

    @Override
    public void onStop() {
        subscriptions.clear();
        eventListener.unsubscribeAll();
    }

    private void registerEventListener() {
        eventListener = new ExtendedEventManager() {
            @Override
            public void onDismiss(DismissEvent event) {
                refresh();
            }

            @Override
            public void onRefresh(RefreshEvent event) {
                refresh();
            }
        };
        eventListener.registerEvents();
    }

    /**
     * Shows the cached Good only if it has a sized first image, a user and brand coordinates on
     * all its infos. Otherwise the progress view stays until the fetch returns. The network load
     * happens either way.
     */
    private void showCachedGood() {
        if (good != null) {
            boolean hasImage = (good.images != null && good.images.size() > 0 && good.images.get(0).width > 0 && good.images.get(0).height > 0);
            boolean hasUser = (good.user != null);
            // only true when there is at least one info and every info has a brand coordinate
            boolean hasBrandCoordinate = false;
            // For example, infos [a, b] that both have coordinates give true, while [a, null] or
            // [a, b-without-coordinate] give false. An empty or null list also stays false, so the
            // cache is not shown.
            if (good.goodInfos != null) {
                for (GoodInfo goodInfo : good.goodInfos) {
                    if (goodInfo == null || goodInfo.brandCoordinate == null) {
                        hasBrandCoordinate = false;
                        break;
                    }
                    hasBrandCoordinate = true;
                }
            }


            if (hasImage && hasUser && hasBrandCoordinate) {
                view.showGoodDetail(good);
                view.hideProgress();
            }

        }
        loadGoodDetail(goodId, true);
    }

    /**
     * loadCommentAfter is false after posting a comment, so only the item is reloaded and the list
     * is left as it is.
     */
    private void loadGoodDetail(long goodId, boolean loadCommentAfter) {
        subscriptions.add(ApiClient.getInstance().getApi().getGoodById(goodId, 1, 1, 3)
                .compose(ResponseTransformers.<Good>unwrapBody())
                .compose(RxUtils.<Good>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<Good>() {
                    @Override
                    public void onSuccess(Good good) {
                        // The fetched Good replaces the cached one, so share, showComment and
                        // addComment then use fresh data.
                        GoodDetailPresenter.this.good = good;
                        view.showGoodDetail(good);
                        view.hideProgress();
                        if (loadCommentAfter) {
                            loadComments();
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        Logger.errorWithThrowable("GoodPresenter", "getGoodDetail onFailure: ", e);
                        //如果是内容已经被删除的情况
                        if (e.isContentDeletedError()) {
                            view.showToast("原内容已被删除");
                        }else {
                            view.showToast(e.getMessage());
                        }
                    }
                }));
    }


    @Override
    public Observable<HttpResponseWithPagination<List<Good>>> loadRelatedGoods(int pageSize, int page, long offset) {
      // doOnNext runs before the list code sees the page, so any item it inserts shows up as a
      // normal row.
      return ApiClient.getInstance().getApi().getRelatedGoods(pageSize, offset, goodId).compose(ResponseTransformers.<List<Good>>unwrapWithPagination()).doOnNext(new Action1<HttpResponseWithPagination<List<Good>>>() {
          @Override
          public void call(HttpResponseWithPagination<List<Good>> listHttpResponseWithPagination) {
            addRelatedFeature(listHttpResponseWithPagination);
          }

          public void addRelatedFeature(HttpResponseWithPagination<List<Good>> response) {
            // Only on the first page, and only when the item has related features, a synthetic
            // Good holding the first one is put at index 0. GoodAdapter then draws that entry as a
            // feature card.
            if (firstPage && good.relateFeature != null && !good.relateFeature.isEmpty()) {
              List<Good> list = response.data != null ? response.data : new ArrayList<Good>();
              Good good = new Good();
              good.localFeature = GoodDetailPresenter.this.good.relateFeature.get(0);
              list.add(0, good);
            }
          }
        });
    }

    @Override
    public void refresh() {
        // Resets paging so the reload starts from the first page again and canLoadMore stays false
        // until it finishes.
        firstPage = true;
        loadingMore = false;
        if (loadMoreSubscription != null) {
            // remove() also unsubscribes, so a late page from an older load cannot arrive after
            // the refreshed list.
            subscriptions.remove(loadMoreSubscription);
        }

        loadGoodDetail(goodId, true);
    }

    /**
     * Reloads the first page through the list presenter. An empty result gives list state 3 and
     * data gives state 4, with footer state 1 when there are no more pages. An error gives state
     * 2.
     */
    private void loadComments() {
        view.setFooterViewState(3);
        subscriptions.add(listPresenter.refresh()
                .compose(RxUtils.<HttpResponseWithPagination<List<Good>>>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<Good>>>() {
                    @Override
                    public void onSuccess(HttpResponseWithPagination<List<Good>> res) {
                        if (res.data == null || res.data.isEmpty()) {
                            view.setListViewState(3);
                        } else {
                            view.setListViewState(4);
                            if (!listPresenter.getHasMore()) {
                                view.setFooterViewState(1);
                            }
                        }
                        EventPoster.postUserStatusDetail();
                        // Both outcomes call onCompleted, so the refresh indicator always stops
                        // and firstPage turns false even after an error.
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
                        firstPage = false;
                    }
                }));
    }

    @Override
    public boolean canLoadMore() {
        // True only after the first page has finished and while no page load is running.
        return !loadingMore && !firstPage;
    }

    @Override
    public void loadMore() {
        firstPage = false;
        // Set before subscribing and cleared in both onSuccess and onApiError, so canLoadMore turns
        // true again after either outcome.
        loadingMore = true;
        // The subscription is kept in a field so refresh can remove and cancel it.
        subscriptions.add(loadMoreSubscription = listPresenter.loadMore()
                .compose(RxUtils.<HttpResponseWithPagination<List<Good>>>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<Good>>>() {
                    @Override
                    public void onStart() {
                        view.setFooterViewState(0);
                    }
                    @Override
                    public void onSuccess(HttpResponseWithPagination<List<Good>> res) {
                        // Footer state 1 when the list presenter reports no more pages, 3 when
                        // more can be loaded, and 2 on an error.
                        if (!listPresenter.getHasMore()) {
                            view.setFooterViewState(1);
                        } else {
                            view.setFooterViewState(3);
                        }
                        loadingMore = false;
                        // Only a page with data triggers refreshCompleted. An empty page leaves
                        // the list as it was.
                        if (res.data != null && !res.data.isEmpty()) {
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

    @Override
    public void showComment() {
        //查看评论
        if (good != null) {
            view.showCommentActivity(good);
        }
    }

    @Override
    public void addComment(String committing) {
        // Publishes the text as a comment on this item. On success it clears the input and reloads
        // the item so counts update, without reloading the list.
        subscriptions.add(new CommentPublisher().publish("Good", good.id, null, committing, null)
                .compose(RxUtils.<Comment>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<Comment>() {
                    @Override
                    public void onStart() {
                        view.showLoadingDialog("正在发布...");
                    }
                    @Override
                    public void onSuccess(Comment res) {
                        view.hideLoadingDialog();
                        view.showToast("评论成功");
                        view.clearCommentInput();
                        loadGoodDetail(goodId, false);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        view.hideLoadingDialog();
                        view.showToast(e.getMessage());
                    }
                }));
    }

    @Override
    public void share() {
        //分享
        if (good != null) {
            view.showShare(good);
            StatsTracker.getInstance().trackGoodDetailMore(String.valueOf(good.id));
        }
    }
}
