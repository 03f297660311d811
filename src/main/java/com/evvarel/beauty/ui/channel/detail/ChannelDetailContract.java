/*
 * Pairs the view and presenter interfaces of the channel detail screen. The presenter loads a
 * channel, its banners and its paged tutorials, and handles share and buy. It drives the view
 * through these show, toast, footer and dialog callbacks.
 */
package com.evvarel.beauty.ui.channel.detail;

import com.evvarel.baselibrary.ui.BaseView;
import com.evvarel.baselibrary.ui.ViewLifecycle;
import com.evvarel.beauty.data.model.Channel;
import com.evvarel.beauty.data.model.CustomBanner;
import com.evvarel.beauty.data.model.Tutorial;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;

import java.util.List;

import rx.Observable;

public class ChannelDetailContract {

   interface View extends BaseView<Presenter> {

      void showChannel(Channel channel);

      void showTutorial();

      void showToast(String toast);

      void setFooterViewState(int state);

      void refreshCompleted();

      void showLoginDialog();

      void showPayDialog(Channel channel, double balance);

      void updatePayDialog(Channel channel, double balance);

      void showShareDialog(Channel channel);

      void showBanner(List<CustomBanner> bannerList);

   }

   interface Presenter extends ViewLifecycle {

      void refresh();

      void loadTutorials();

      /**
       * Lets the view ask whether a scroll may start another tutorial page request.
       */
      boolean canLoadMore();

      void loadMoreTutorials();

      void share();

      void buy();

      boolean hasBanners();

      /**
       * Builds the request for one tutorial page of this channel from the given page size, page
       * number and offset.
       */
      Observable<HttpResponseWithPagination<List<Tutorial>>> requestTutorials(int pageSize, int page, long offset);
   }

}
