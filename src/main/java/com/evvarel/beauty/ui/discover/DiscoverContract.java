/*
 * Declares the presenter and view pair for the discover screen. The presenter pages and reloads
 * the goods list, opens the publish and ask-question flows, and loads more topics. The view
 * receives list data, footer and list states, banners, hot questions, topics and publish results.
 * Both interfaces are package-private, so only classes in this package can implement them. The
 * presenter also supplies loadGoodsPage, which backs the fragment's own BaseListPresenter.
 */
package com.evvarel.beauty.ui.discover;

import com.evvarel.baselibrary.ui.BaseView;
import com.evvarel.baselibrary.ui.ViewLifecycle;
import com.evvarel.beauty.data.model.CustomBanner;
import com.evvarel.beauty.data.model.Good;
import com.evvarel.beauty.data.model.Question;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.ui.good.publish.data.GoodPublishData;

import java.util.List;

import rx.Observable;

public class DiscoverContract {

    /**
     * Through ViewLifecycle, DiscoverFragment calls onStart when the presenter is handed to it in
     * setPresenter and calls onStop in onDestroyView.
     */
    interface DiscoverPresenter extends ViewLifecycle {
        boolean canLoadMore();

        void loadMoreGoods();

        void reloadGoods();

        void openPublishGood();

        void openAskQuestion();

        void loadMoreTopics();

        /**
         * Supplies one page of goods to the fragment's list presenter. pageSize, page and
         * offset are passed through from BaseListPresenter unchanged.
         */
        Observable<HttpResponseWithPagination<List<Good>>> loadGoodsPage(int pageSize, int page, long offset);
    }

    interface DiscoverView extends BaseView<DiscoverPresenter> {
        /**
         * DiscoverFragment passes the state value straight to
         * RefreshLoadMoreDelegate.setFooterState without checking it.
         */
        void setFooterViewState(int state);

        /**
         * 重新设置列表状态
         */
        void setListViewState(int state);

        //发布Question
        void setCanAskQuestion(boolean show);
        void showAskQuestion();
        void showNoAlphaDialog();
        void showToast(String text);

        //发布Good
        void showPublishGood();

        //载入数据
        void resetDataList(List<Good> data);
        /**
         * Appends a page to the goods already shown, while resetDataList replaces them and ends
         * the pull-to-refresh.
         */
        void addDataList(List<Good> data);

        void showBanner(List<CustomBanner> cycleModels);

        void showHotQuestions(List<Question> hotQuestions);

        void showTopicBanner(List<CustomBanner> topics);
        /**
         * Appends to the topic strip filled by showTopicBanner; the fragment ignores it until that
         * adapter exists.
         */
        void showMoreTopicBanner(List<CustomBanner> topics);

        //发布Good
        void publishGood(GoodPublishData data);
        /**
         * Receives the good the server created; the fragment opens its detail page by id.
         */
        void publishGoodSuccess(Good response);
        void clearPublishGood();
    }
}
