/*
 * Pairs the question list screen with its presenter: the view receives replaced or appended
 * question lists, integer footer and list states and toasts, and the presenter drives refresh and
 * load-more and supplies the request for each page.
 */
package com.evvarel.beauty.ui.question.list;

import com.evvarel.baselibrary.ui.BaseView;
import com.evvarel.baselibrary.ui.ViewLifecycle;
import com.evvarel.beauty.data.model.Question;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;

import java.util.List;

import rx.Observable;

public class QuestionContract {
    interface QuestionView extends BaseView<QuestionPresenter> {

        /**
         * 更新数据
         */
        void resetDataList(List<Question> questions);

        /**
         * 向后面追加数据
         */
        void addDataList(List<Question> questions);

        /**
         * 改变视图状态
         */
        void setFooterViewState(int state);

        /**
         * 改变加载状态
         */
        void setListViewState(int status);

        /**
         * 显示消息提示
         * @param msg 提示消息
         */
        void showToast(String msg);
    }

    /**
     * onStart and onStop come from ViewLifecycle; the screen calls them when the presenter is
     * attached and when the screen is destroyed.
     */
    interface QuestionPresenter extends ViewLifecycle {

        /**
         * 下拉刷新
         */
        void refresh();

        /**
         * 根据网络请求的状态，判断是否可以加载更多
         */
        boolean canLoadMore();

        /**
         * 加载更多
         */
        void loadMore();

        /**
         * 分页拉取的流
         */
        Observable<HttpResponseWithPagination<List<Question>>> loadPage(int pageSize, int page, long offset);
    }
}
