/*
 * Pages the notification list. onStart triggers refresh, and refresh and loadMore subscribe to the
 * shared page-list observables on an IO thread with results on the main thread. Results become
 * integer list and footer states on the view. The refreshing and loadingMore flags gate
 * canLoadMore, so no load-more starts while either request is running, and refresh cancels a
 * pending load-more. All subscriptions live in one composite, which onStop clears before dropping
 * the view, so cleared callbacks no longer reach it.
 */
package com.evvarel.beauty.ui.message.notify;

import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.component.event.EventPoster;
import com.evvarel.beauty.data.model.Notifications;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.data.net.ResponseTransformers;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class NotifyPresenterImpl implements NotifyContract.NotifyPresenter {
  /**
   * Starts true so canLoadMore is false until the first refresh completes.
   */
  private boolean refreshing = true;
  private boolean loadingMore = false;
  private Subscription loadMoreSubscription;
  private NotifyContract.NotifyView view;
  private CompositeSubscription subscriptions;
  private BaseListPresenter<Notifications> pageList;

  public NotifyPresenterImpl(NotifyContract.NotifyView view, BaseListPresenter<Notifications> pageList) {
    this.view = view;
    this.pageList = pageList;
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
    this.view = null;
  }

  @Override
  public void refresh() {
    refreshing = true;
    if (loadMoreSubscription != null) {
      // Removing from a CompositeSubscription also unsubscribes it, so a stale load-more result
      // cannot change the footer after this refresh.
      subscriptions.remove(loadMoreSubscription);
      loadMoreSubscription = null;
    }
    loadingMore = false;
    view.setFooterViewState(3);
    subscriptions.add(
        pageList.refresh().compose(RxUtils.subscribeIoObserveMain())
            .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<Notifications>>>() {
              @Override public void onSuccess(HttpResponseWithPagination<List<Notifications>> result) {
                // A null or empty first page gives list state 3; otherwise list state 4, plus
                // footer state 1 when pageList reports no further pages.
                if(result.data == null || result.data.isEmpty()){
                  view.setListViewState(3);
                }else {
                  view.setListViewState(4);
                  if (!pageList.getHasMore()) {
                    view.setFooterViewState(1);
                  }
                }
                EventPoster.postUserStatusDetail();
                // onCompleted is called explicitly here and in onApiError, so refreshCompleted
                // runs and refreshing clears on both paths.
                this.onCompleted();
              }

              @Override public void onApiError(ApiException e) {
                view.showToast(e.getMessage());
                view.setListViewState(2);
                this.onCompleted();
              }

              @Override public void onCompleted() {
                super.onCompleted();
                view.refreshCompleted();
                refreshing = false;
              }
            }));
  }

  @Override public boolean canLoadMore() {
    // True only when neither a refresh nor a load-more is running.
    return !loadingMore && !refreshing;
  }

  @Override public void loadMore() {
    // Does not check canLoadMore itself; callers are expected to check it first.
    refreshing = false;
    loadingMore = true;
    view.setFooterViewState(0);

    subscriptions.add(loadMoreSubscription = pageList.loadMore().compose(RxUtils.subscribeIoObserveMain())
        .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<Notifications>>>() {
          @Override public void onSuccess(HttpResponseWithPagination<List<Notifications>> result) {
            // Footer state 1 when the last page has arrived and 3 when more remain; an error sets
            // 2 instead.
            if (!pageList.getHasMore()) {
              view.setFooterViewState(1);
            } else {
              view.setFooterViewState(3);
            }
            loadingMore = false;
            // refreshCompleted is signalled only when the new page has items.
            if(result.data != null && !result.data.isEmpty()){
              view.refreshCompleted();
            }
          }

          @Override public void onApiError(ApiException e) {
            view.setFooterViewState(2);
            loadingMore = false;
          }
        }));
  }

  @Override
  public Observable<HttpResponseWithPagination<List<Notifications>>> fetchNotifications(
      int pageSize, int page, long offset ) {
    // Passes the three paging arguments straight to the API and unwraps the paginated response;
    // refresh and loadMore go through pageList, not this method.
    return ApiClient.getInstance().getApi().getNotifications(pageSize,page,offset).compose(ResponseTransformers.unwrapWithPagination());
  }

}
