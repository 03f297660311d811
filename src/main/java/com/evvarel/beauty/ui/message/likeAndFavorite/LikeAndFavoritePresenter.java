/*
 * Loads the like-and-favorite interaction log and turns each result into list and footer state
 * changes for the view. Paging is handed to the shared BaseListPresenter: its refresh and loadMore
 * return observables that end up calling requestPage here, which queries the API. Two flags keep
 * the operations apart. A refresh counts as running from construction until its first result, and
 * canLoadMore refuses while either flag is set. Every request is held in one
 * CompositeSubscription, which onStop clears before dropping the view.
 */
package com.evvarel.beauty.ui.message.likeAndFavorite;

import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.component.event.EventPoster;
import com.evvarel.beauty.data.model.LikeAndFavorite;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.data.net.ResponseTransformers;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;


public class LikeAndFavoritePresenter implements LikeAndFavoriteContract.Presenter
{


  private LikeAndFavoriteContract.View view;
  private CompositeSubscription subscriptions;
  private BaseListPresenter<LikeAndFavorite> listPresenter;
  /**
   * Starts true, so load-more stays blocked until the first refresh finishes.
   */
  private boolean isRefreshing = true;
  private boolean isLoadingMore = false;
  /**
   * Kept so that a refresh can cancel a load-more still in flight.
   */
  private Subscription loadMoreSubscription;


  public LikeAndFavoritePresenter(LikeAndFavoriteContract.View view,
                                  BaseListPresenter<LikeAndFavorite> presenter)
  {
    this.view = view;
    listPresenter = presenter;
    subscriptions = new CompositeSubscription();
    // Registers with the view last, once every field is ready.
    this.view.setPresenter(this);
  }



  @Override
  public void onStart()
  {
    refresh();
  }


  @Override
  public void onStop()
  {
    // clear unsubscribes all pending requests. The view reference is then dropped, so no method
    // that touches the view may run afterwards.
    subscriptions.clear();
    view = null;
  }




  @Override
  public Observable<HttpResponseWithPagination<List<LikeAndFavorite>>>
  requestPage(int pageSize, int page, long offset)
  {
    // Sends the interaction types with the page size, page number and offset, then unwraps the
    // response while keeping its pagination.
    return ApiClient.getInstance().getApi().getInteractionLogs
            (LikeAndFavorite.getInteractionableTypes(), pageSize, page, offset)
                    .compose(ResponseTransformers.<List<LikeAndFavorite>>unwrapWithPagination());
  }


  @Override
  public void refresh()
  {
    isRefreshing = true;
    isLoadingMore = false;
    // In RxJava 1, removing a subscription from the composite also unsubscribes it, so a late
    // load-more result is no longer delivered over the refreshed list.
    if (loadMoreSubscription != null)
    {
      subscriptions.remove(loadMoreSubscription);
    }
    // Footer code 3 is the same code set after a load-more that leaves more pages.
    view.setFooterViewState(3);
    subscriptions.add(
            listPresenter.refresh()
                    .compose(RxUtils.<HttpResponseWithPagination<List<LikeAndFavorite>>>subscribeIoObserveMain())
                    .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<LikeAndFavorite>>>()
                            {

                              @Override
                              public void onSuccess(
                                      HttpResponseWithPagination<List<LikeAndFavorite>> response)
                              {
                                // List code 3 is set for an empty or missing first page and 4 when
                                // there is data. Footer code 1 is set only when the list presenter
                                // reports no further pages.
                                if(response.data == null || response.data.isEmpty())
                                {
                                  view.setListViewState(3);
                                }
                                else
                                {
                                  view.setListViewState(4);
                                  if(!listPresenter.getHasMore())
                                  {
                                    view.setFooterViewState(1);
                                  }
                                }

                                EventPoster.postUserStatusDetail();

                                // Success and error both go through onCompleted, which clears
                                // isRefreshing and tells the view the refresh finished.
                                onCompleted();
                              }

                              @Override
                              public void onApiError(ApiException e)
                              {
                                view.showToast(e.getMessage());
                                // On failure the error message is shown as a toast and list code 2
                                // is set.
                                view.setListViewState(2);
                                onCompleted();
                              }


                              @Override
                              public void onCompleted()
                              {
                                super.onCompleted();
                                isRefreshing = false;
                                view.refreshCompleted();
                              }

                            })
    );
  }


  @Override
  public boolean canLoadMore()
  {
    // For example, during the first refresh isRefreshing is true, so reaching the end of the list
    // starts no load-more until onCompleted runs.
    return !isLoadingMore && !isRefreshing;
  }


  @Override
  public void loadMore()
  {
    isRefreshing = false;
    isLoadingMore = true;
    // Footer code 0 is shown while the page loads.
    view.setFooterViewState(0);
    subscriptions.add(
            loadMoreSubscription = listPresenter.loadMore()
                    .compose(RxUtils.<HttpResponseWithPagination<List<LikeAndFavorite>>>subscribeIoObserveMain())
                    .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<LikeAndFavorite>>>()
                            {

                              @Override
                              public void onSuccess(
                                      HttpResponseWithPagination<List<LikeAndFavorite>> response)
                              {
                                // Footer code 1 is set when this was the last page, otherwise it
                                // returns to 3.
                                if (!listPresenter.getHasMore())
                                {
                                  view.setFooterViewState(1);
                                }
                                else
                                {
                                  view.setFooterViewState(3);
                                }

                                // Cleared on both success and error so that another load-more can
                                // start. refreshCompleted is sent only for a non-empty page.
                                isLoadingMore = false;
                                if (response.data != null && !response.data.isEmpty())
                                {
                                  view.refreshCompleted();
                                }
                              }

                              @Override
                              public void onApiError(ApiException e)
                              {
                                // A failed load-more sets footer code 2 and, unlike a failed
                                // refresh, shows no toast.
                                view.setFooterViewState(2);
                                isLoadingMore = false;
                              }
                            })
    );
  }


}
