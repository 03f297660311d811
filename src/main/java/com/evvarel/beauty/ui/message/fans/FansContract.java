/*
 * Pairs the view and presenter interfaces for the fans notification list. The presenter fetches
 * pages and drives refresh and load-more, and it reports back through the view's footer state,
 * list state, toast and refresh-finished callbacks.
 */
package com.evvarel.beauty.ui.message.fans;

import com.evvarel.baselibrary.ui.BaseView;
import com.evvarel.baselibrary.ui.ViewLifecycle;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;

import java.util.List;

import rx.Observable;

public class FansContract {
    interface FansViewContract extends BaseView<FansPresenterContract> {
        void refreshCompleted();

        /**
         * The int state codes given here and to setListViewState are forwarded unchanged by the
         * activity to its RefreshLoadMoreDelegate.
         */
        void setFooterViewState(int state);

        void setListViewState(int state);

        void showToast(String msg);
    }

    interface FansPresenterContract extends ViewLifecycle {
        /**
         * Called by the list presenter to fetch one page. pageSize comes from its setPerPage value.
         */
        Observable<HttpResponseWithPagination<List<User>>> requestPage(int pageSize, int page, long offset);

        void refresh();

        boolean canLoadMore();

        void loadMore();
    }
}
