/*
 * Declares the two sides of the recharge screen. The presenter fetches pages and reacts to refresh
 * and load-more requests. The view is told by the presenter when loading ends and which list and
 * footer states to show.
 */
package com.evvarel.beauty.ui.user.recharge;

import com.evvarel.baselibrary.ui.BaseView;
import com.evvarel.baselibrary.ui.ViewLifecycle;
import com.evvarel.beauty.data.model.Recharge;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;

import java.util.List;

import rx.Observable;

public class RechargeContract {

    interface RechargePresenterContract extends ViewLifecycle {

        /**
         * Fetches one page. pageSize and page select the page, and offset is passed straight
         * to the API.
         */
        Observable<HttpResponseWithPagination<List<Recharge>>> fetchRecharges(int pageSize, int page, long offset);

        void refresh();

        /**
         * In RechargePresenter this is false while a refresh or a load-more is still running.
         */
        boolean canLoadMore();

        void loadMore();
    }

    interface RechargeViewContract extends BaseView<RechargePresenterContract> {

        void refreshCompleted();

        void setFooterViewState(int state);

        void setListViewState(int state);

        void showToast(String msg);
    }
}
