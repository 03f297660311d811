/*
 * Declares the view and presenter pair for the like-and-favorite message list. The view receives
 * list and footer state codes and toast messages. The presenter drives refresh and load-more and
 * supplies the paged network request.
 */
package com.evvarel.beauty.ui.message.likeAndFavorite;

import com.evvarel.baselibrary.ui.BaseView;
import com.evvarel.baselibrary.ui.ViewLifecycle;
import com.evvarel.beauty.data.model.LikeAndFavorite;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;

import java.util.List;

import rx.Observable;


public class LikeAndFavoriteContract
{


  interface View extends BaseView<Presenter>
  {


    void refreshCompleted();

    void setFooterViewState(int state);

    void setListViewState(int state);

    void showToast(String msg);

  }


  interface Presenter extends ViewLifecycle
  {


    void refresh();

    boolean canLoadMore();

    void loadMore();

    Observable<HttpResponseWithPagination<List<LikeAndFavorite>>>
    requestPage(int pageSize, int page, long offset);

  }


}
