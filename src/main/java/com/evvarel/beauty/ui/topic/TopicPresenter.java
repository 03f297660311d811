/*
 * Loads one topic and its goods, and keeps the topic screen's list, footer and refresh states in
 * step. onStart fetches the topic; when it arrives, loadGoods refreshes the list through
 * BaseListPresenter, which pulls each page back through fetchGoods. The refreshing and loadingMore
 * flags gate canLoadMore so that a load-more never starts during a refresh, and refresh cancels a
 * pending load-more. A page counter of its own is sent with every goods request, advanced from the
 * server's pagination, and reset to 1 on start, on refresh and on the dismiss and refresh events.
 * All requests are held in one CompositeSubscription that onStop clears.
 */
package com.evvarel.beauty.ui.topic;

import android.text.TextUtils;

import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.component.event.CommentEventManager;
import com.evvarel.beauty.component.event.EventPoster;
import com.evvarel.beauty.component.event2.DismissEvent;
import com.evvarel.beauty.component.event2.GoodEvent;
import com.evvarel.beauty.component.event2.GoodPublishEvent;
import com.evvarel.beauty.component.event2.RefreshEvent;
import com.evvarel.beauty.data.model.Good;
import com.evvarel.beauty.data.model.Topic;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.ui.good.publish.data.PublishSelection;

import java.util.List;

import rx.Observable;

public class TopicPresenter implements TopicContract.Presenter {

    private TopicContract.View view;
    private BaseListPresenter<Good> listPresenter;
    private long topicId;
    private Topic topic;
    private rx.subscriptions.CompositeSubscription subscriptions;
    private CommentEventManager publishListener;

    /**
     * Starts true, so load-more stays off until the first goods load finishes or the topic request
     * fails.
     */
    private boolean refreshing = true;
    private boolean loadingMore = false;
    /**
     * Kept so that refresh can cancel a load-more that hasn't finished.
     */
    private rx.Subscription loadMoreSubscription;

    /**
     * Sent as the last argument of the goods request. Example: a response with isSkip 1 and
     * currentPageAll 4 sets it to 5, so the next request sends 5.
     */
    private int page = 1;
    private int refreshCount = 0;

    public TopicPresenter(TopicContract.View view, BaseListPresenter<Good> listPresenter, long topicId) {
        this.view = view;
        this.listPresenter = listPresenter;
        this.topicId = topicId;
        this.subscriptions = new rx.subscriptions.CompositeSubscription();
        // Must come after every field is set. The view calls onStart from setPresenter, and that
        // immediately adds to subscriptions.
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {
        // The goods load starts only from this request's success callback, after topic has been
        // set.
        loadTopic(topicId);
        refreshCount = 0;
        page = 1;
        subscribeEvents();
    }

    private void subscribeEvents() {
        // The publish handler adds the new good to this list only when the topic has loaded and
        // the selected brand matches the topic's name, which openPublish stores.
        publishListener = new CommentEventManager() {
                @Override
                public void onPublish(GoodPublishEvent event) {
                    //if condition true  the good will be published into this activity's list
                    if (topic != null && !PublishSelection.getInstance().isBrandEmpty()
                            && PublishSelection.getInstance().isBrand(topic.name)) {
                        view.publishGood(event.data);
                    }
                }

                @Override
                public void onGood(GoodEvent event) {
                    PublishSelection.getInstance().clearSelection();
                }

                @Override
                public void onDismiss(DismissEvent e) {
                    // Dismiss and refresh events reload the goods from page 1 without fetching the
                    // topic again.
                    TopicPresenter.this.page = 1;
                    loadGoods();
                }

                @Override
                public void onRefresh(RefreshEvent e) {
                    TopicPresenter.this.page = 1;
                    loadGoods();
                }
            };

        publishListener.registerEvents();
    }

    @Override
    public void onStop() {
        // clear unsubscribes every pending request but leaves the composite usable for later adds.
        subscriptions.clear();
        publishListener.unsubscribeAll();
        this.view = null;
    }

    private void loadTopic(long topicId) {
        subscriptions.add(ApiClient.getInstance().getApi()
                .getTopic(topicId, 1)
                .compose(ResponseTransformers.unwrapBody())
                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<Topic>() {
                    @Override
                    public void onSuccess(Topic topic) {
                        // topic is stored before loadGoods and showTopic run, so the publish
                        // handler, openPublish and share can all see it.
                        TopicPresenter.this.topic = topic;
                        loadGoods();
                        view.showTopic(TopicPresenter.this.topic);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        // refreshing is cleared here because loadGoods, which would otherwise
                        // clear it, never runs when the topic fails.
                        view.showToast(e.getMessage());
                        view.refreshCompleted();
                        refreshing = false;
                    }
                }));
    }

    @Override
    public Observable<HttpResponseWithPagination<List<Good>>> fetchGoods(int pageSize, int page, long offset) {
        // page and pageSize come from the list presenter, and this.page is this presenter's own
        // counter, read when the request is built; offset is not used.
        return ApiClient.getInstance().getApi()
                .getEssenceTopicGoods(topicId, null, page, pageSize, 1, 3, this.page)
                .compose(ResponseTransformers.<List<Good>>unwrapWithPagination())
                .doOnNext(new rx.functions.Action1<HttpResponseWithPagination<List<Good>>>() {
                    @Override
                    public void call(HttpResponseWithPagination<List<Good>> r) {
                        handlePagination(r);
                    }

                    public void handlePagination(HttpResponseWithPagination<List<Good>> r) {
                        HttpResponseWithPagination.Pagination page = r.pagination;
                        // When pagination is missing or isSkip is not 1, the counter is left as it
                        // is.
                        if (page != null && page.isSkip == 1) {
                            TopicPresenter.this.page = page.currentPageAll + 1;
                        }
                    }
                });
    }

    @Override
    public void refresh() {
        refreshing = true;
        loadingMore = false;
        if (loadMoreSubscription != null) {
            // CompositeSubscription.remove also unsubscribes it, so the stale load-more's
            // callbacks no longer run.
            subscriptions.remove(loadMoreSubscription);
        }
        view.setFooterViewState(3);
        refreshCount++;
        page = 1;
        // The goods are reloaded from loadTopic's success callback, so a refresh makes two
        // requests in sequence.
        loadTopic(topicId);
    }

    private void loadGoods() {
        // Both outcomes call onCompleted themselves, which stops the refresh through the view and
        // clears refreshing, so load-more is allowed again.
        subscriptions.add(listPresenter.refresh()
                .compose(RxUtils.<HttpResponseWithPagination<List<Good>>>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<Good>>>() {
                    @Override
                    public void onSuccess(HttpResponseWithPagination<List<Good>> response) {
                        //List为空，无数据
                        if (response.data == null || response.data.isEmpty()) {
                            // An empty or missing page sets list state 3; otherwise the state is
                            // 4, and the footer is set to 1 when the list presenter reports no
                            // more pages.
                            view.setListViewState(3);
                        } else {
                            view.setListViewState(4);
                            if (!listPresenter.getHasMore()) {
                                view.setFooterViewState(1);
                            }
                        }
                        EventPoster.postUserStatusDetail();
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

    /** Load More **/
    @Override
    public boolean canLoadMore() {
        // Both flags must be clear. refreshing stays set from refresh until the goods load
        // completes or the topic request fails.
        return !loadingMore && !refreshing;
    }

    @Override
    public void loadMore() {
        refreshing = false;
        loadingMore = true;
        view.setFooterViewState(0);
        // Storing the subscription lets refresh remove it.
        subscriptions.add(loadMoreSubscription = listPresenter.loadMore()
                .compose(RxUtils.<HttpResponseWithPagination<List<Good>>>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<Good>>>() {
                    @Override
                    public void onSuccess(HttpResponseWithPagination<List<Good>> r) {
                        if (!listPresenter.getHasMore()) {
                            view.setFooterViewState(1);
                        } else {
                            view.setFooterViewState(3);
                        }
                        loadingMore = false;
                        if (r.data != null && !r.data.isEmpty()) {
                            view.refreshCompleted();
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        // loadingMore is cleared on both paths so that canLoadMore can turn true
                        // again.
                        view.setFooterViewState(2);
                        loadingMore = false;
                    }
                }));
    }

    @Override
    public void openPublish() {
        // Stays empty when the topic hasn't loaded yet or its name is empty.
        String brandName = "";
        if (this.topic != null && !TextUtils.isEmpty(this.topic.name)) {
            brandName = this.topic.name;
        }
        PublishSelection.getInstance().setBrandName(brandName);
        view.showPublishGood(brandName);
    }

    @Override
    public void share() {
        // Does nothing until the topic has loaded.
        if (topic != null) {
            view.showShare(topic);
        }
    }


}
