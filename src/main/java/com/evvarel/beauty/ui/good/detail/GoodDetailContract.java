/*
 * Defines the two sides of the good-detail screen: the View the presenter drives and the Presenter
 * the screen calls into. The View is given its Presenter through setPresenter from BaseView.
 */
package com.evvarel.beauty.ui.good.detail;

import com.evvarel.baselibrary.ui.BaseView;
import com.evvarel.baselibrary.ui.ViewLifecycle;
import com.evvarel.beauty.data.model.Good;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;

import java.util.List;

import rx.Observable;

public class GoodDetailContract {
    interface View extends BaseView<Presenter> {
        void showShare(Good good);

        void setListViewState(int state);

        void setFooterViewState(int state);

        void refreshCompleted();

        void hideProgress();

        void showGoodDetail(Good data);

        void hideLoadingDialog();

        void showLoadingDialog(String tips);

        void clearCommentInput();

        void showToast(String msg);

        void showCommentActivity(Good good);
    }
    /**
     * Also takes the onStart and onStop lifecycle calls from ViewLifecycle.
     */
    interface Presenter extends ViewLifecycle{

        void showComment();

        void loadMore();

        boolean canLoadMore();

        void addComment(String committing);

        void share();

        void refresh();

        /**
         * Returns a stream of one page of related goods rather than subscribing itself, so the
         * list code can run it.
         */
        Observable<HttpResponseWithPagination<List<Good>>> loadRelatedGoods(int pageSize, int page, long offset);
    }
}
