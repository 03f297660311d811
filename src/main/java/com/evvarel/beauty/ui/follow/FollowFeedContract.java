/*
 * Pairs the follow-feed screen with its presenter. The View side receives refresh completion,
 * integer list and footer states, and toast messages. The Presenter side fetches pages, drives
 * refresh and load-more, and reports whether another load may start.
 */
package com.evvarel.beauty.ui.follow;

import com.evvarel.baselibrary.ui.BaseView;
import com.evvarel.baselibrary.ui.ViewLifecycle;
import com.evvarel.beauty.data.model.FeedFollow;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;

import java.util.List;

import rx.Observable;

public class FollowFeedContract {
    interface View extends BaseView<Presenter> {
        void refreshCompleted();

        void setFooterViewState(int state);

        void setListViewState(int state);

        void showToast(String message);
    }

    interface Presenter extends ViewLifecycle {
        /**
         * Used by the list presenter's requestPage. pageSize, page and offset go to the API
         * unchanged.
         */
        Observable<HttpResponseWithPagination<List<FeedFollow>>> fetchFollowFeed(int pageSize, int page, long offset);


        void refresh();

        boolean canLoadMore();

        void loadMore();
    }
}
