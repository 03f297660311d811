package com.evvarel.beauty.ui.good;

import com.evvarel.beauty.data.model.Good;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.ui.good.publish.data.GoodPublishData;

import java.util.List;

import rx.Observable;

/**
 * The goods list (GoodFragment) and its presenter.
 */
public interface GoodContract {

    interface View {
        void setPresenter(Presenter presenter);

        void refreshCompleted();

        void setFooterViewState(int state);

        void setListViewState(int state);

        void showToast(String msg);

        /** A good being published: shown above the list while it uploads. */
        void publishGood(GoodPublishData data);

        /** Publishing finished with this good. */
        void publishGoodSuccess(Good good);
    }

    interface Presenter {
        void start();

        void destroy();

        /** One page of pageSize goods after the paging offset (the list presenter's requestPage). */
        Observable<HttpResponseWithPagination<List<Good>>> request(int pageSize, int page, long offset);

        void refresh();

        boolean canLoadMore();

        void loadMore();
    }
}
