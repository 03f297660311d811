/*
 * Pairs the view and presenter interfaces of the purchased-channel screen. The presenter drives
 * refresh and paging and supplies page requests, while the view receives list and footer state
 * codes, completion notices and toast messages.
 */
package com.evvarel.beauty.ui.channel.purchased;

import com.evvarel.baselibrary.ui.BaseView;
import com.evvarel.baselibrary.ui.ViewLifecycle;
import com.evvarel.beauty.data.model.Channel;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;

import java.util.List;

import rx.Observable;

public class PurchasedChannelContract {
    interface PurchasedChannelView extends BaseView<PurchasedChannelPresenter> {
        void refreshCompleted();

        /**
         * States are int codes; the presenter uses 0 to 3 for the footer and 2 to 4 for the list.
         */
        void setFooterViewState(int state);

        void setListViewState(int listState);

        void showToast(String message);
    }

    interface PurchasedChannelPresenter extends ViewLifecycle {
        void refresh();

        boolean canLoadMore();

        void loadMore();

        Observable<HttpResponseWithPagination<List<Channel>>> loadChannels(int pageSize, int page, long offset);
    }
}
