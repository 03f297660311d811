/*
 * Pairs the notification-comment screen with its presenter: the View receives list, footer and
 * completion state plus toasts, and the Presenter supplies page requests and handles refresh and
 * load-more.
 */
package com.evvarel.beauty.ui.message.comment;

import com.evvarel.baselibrary.ui.ViewLifecycle;
import com.evvarel.baselibrary.ui.BaseView;
import com.evvarel.beauty.data.model.Comment;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;

import java.util.List;

import rx.Observable;

public class NotifyCommentContract {
    /**
     * Implemented by NotifyCommentActivity, which passes the int states straight to
     * RefreshLoadMoreDelegate.
     */
    interface View extends BaseView<Presenter> {
        void refreshCompleted();
        void setFooterViewState(int type);
        void setListViewState(int state);
        void showToast(String toast);
    }
    interface Presenter extends ViewLifecycle {
        /**
         * The first argument receives the page size that BaseListPresenter passes to
         * requestPage.
         */
        Observable<HttpResponseWithPagination<List<Comment>>> requestComments(int pageSize, int page, long offset);
        void refresh();
        boolean canLoadMore();
        void loadMore();
    }
}
