/*
 * Declares what the notification list screen and its presenter expect of each other. The view
 * takes list and footer states, toasts and a refresh-finished signal. The presenter runs refresh
 * and paging, and returns one fetched page as an RxJava Observable.
 */
package com.evvarel.beauty.ui.message.notify;

import com.evvarel.baselibrary.ui.BaseView;
import com.evvarel.baselibrary.ui.ViewLifecycle;
import com.evvarel.beauty.data.model.Notifications;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;

import java.util.List;

import rx.Observable;

public class NotifyContract {
  interface NotifyView extends BaseView<NotifyPresenter>{
    void setFooterViewState(int state);
    void setListViewState(int state);
    void showToast(String message);
    void refreshCompleted();

  }

  interface NotifyPresenter extends ViewLifecycle{
    /**
     * Fetches one page. offset is sent along with pageSize and page.
     */
    Observable<HttpResponseWithPagination<List<Notifications>>> fetchNotifications(int pageSize, int page,long offset);
    void refresh();
    boolean canLoadMore();
    void loadMore();
  }
}
