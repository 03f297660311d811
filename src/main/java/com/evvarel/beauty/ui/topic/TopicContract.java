/*
 * Pairs the topic screen's view and presenter: TopicPresenter implements Presenter and drives a
 * View, which TopicActivity implements, through the list, footer, toast and display calls.
 */
package com.evvarel.beauty.ui.topic;

import com.evvarel.baselibrary.ui.BaseView;
import com.evvarel.baselibrary.ui.ViewLifecycle;
import com.evvarel.beauty.data.model.Good;
import com.evvarel.beauty.data.model.Topic;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.ui.good.publish.data.GoodPublishData;

import java.util.List;

import rx.Observable;

public class TopicContract {
    interface View extends BaseView<Presenter> {

        /**
         * TopicActivity forwards this to the refresh delegate's finishLoading.
         */
        void refreshCompleted();

        /**
         * The int states are passed straight to the refresh delegate; TopicPresenter uses values 0
         * to 3.
         */
        void setFooterViewState(int state);

        /** List EmptyView **/
        void setListViewState(int state);

        void showToast(String message);

        void showTopic(Topic topic);

        void showPublishGood(String brandName);

        void publishGood(GoodPublishData data);

        void showShare(Topic topic);
    }

    interface Presenter extends ViewLifecycle {

        /**
         * TopicPresenter does not read offset. It pages by its own counter, which follows the
         * server's pagination.
         */
        Observable<HttpResponseWithPagination<List<Good>>> fetchGoods(int pageSize, int page, long offset);

        void refresh();

        boolean canLoadMore();

        void loadMore();

        void openPublish();

        void share();
    }
}
