package com.evvarel.beauty.ui.discover.recommendfeed;

import com.evvarel.baselibrary.ui.BaseView;
import com.evvarel.beauty.data.model.FeedRecommend;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;

import java.util.List;

import rx.Observable;

/**
 * The recommended feed tab of discover: its list view and the presenter that pages the feed.
 */
public class RecommendFeedContract {

    interface View extends BaseView<Presenter> {

        /** A page arrived: the list shows it and the pull-to-refresh ends. */
        void refreshCompleted();

        void setFooterViewState(int state);

        void setListViewState(int state);

        void showToast(String msg);
    }

    interface Presenter {

        /** Loads the first page; the view calls it once it has the presenter. */
        void start();

        /** Drops the requests still in flight. */
        void destroy();

        /** One page of the feed, for the list presenter: page size, page number and last offset. */
        Observable<HttpResponseWithPagination<List<FeedRecommend>>> request(int pageSize, int page, long offset);

        void refresh();

        void loadMore();

        boolean canLoadMore();
    }
}
