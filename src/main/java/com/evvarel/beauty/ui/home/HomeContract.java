/*
 * Pairs the home screen's view interface with its presenter interface. HomeFragment implements
 * HomeView and receives a Presenter through setPresenter. The presenter serves feed pages through
 * requestFeeds and handles refresh, load-more, banner taps, the end of the banner video and
 * channel expansion. The view methods take the results: feed lists, footer and list states, the
 * publish button state, banner and video, channel lists and publishing entries.
 */
package com.evvarel.beauty.ui.home;

import com.evvarel.baselibrary.ui.BaseView;
import com.evvarel.baselibrary.ui.ViewLifecycle;
import com.evvarel.beauty.data.model.Channel;
import com.evvarel.beauty.data.model.CustomBanner;
import com.evvarel.beauty.data.model.FeedRecommend;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.ui.good.publish.data.GoodPublishData;

import java.util.List;

import rx.Observable;

public class HomeContract {

    interface HomeView extends BaseView<Presenter> {

        //刷新数据 addMoreData
        void resetDataList(List<FeedRecommend> list);

        void addDataList(List<FeedRecommend> list);

        //footview的设置状态
        void setFooterViewState(int state);

        void setListViewState(int state);

        void showToast(String msg);

        //发布晒物按钮可能状态
        void showPublishGoodBtn(boolean isEnable);

        void showHomeBanner(boolean isShowBanner);

        void playBannerVideo(CustomBanner banner);

        void hideChannelBanner(boolean isShowCourse);

        void showShortChannel(List<Channel> channels, boolean show);

        void showMoreChannel(List<Channel> channels);

        void hideMoreChannelBtn();

        void publishGood(GoodPublishData publishData);

        void refreshFailedGoodData();

        void clearPublishGood();

    }

    /**
     * Presenter also carries onStart and onStop from ViewLifecycle; HomeFragment calls onStart in
     * setPresenter and onStop in onDestroyView. The paging arguments of requestFeeds arrive
     * unchanged from the fragment's BaseListPresenter.requestPage.
     */
    interface Presenter extends ViewLifecycle {

        //获取请求内容
        Observable<HttpResponseWithPagination<List<FeedRecommend>>> requestFeeds(int pageSize, int page, long offset);

        //刷新列表
        void refreshFeeds();

        //是否能够加载更多
        boolean canLoadMore();

        //加载更多
        void loadMore();

        void onVideoCompleted();

        void onBannerClick();

        /**
         * HomeFragment passes the number of channels currently in its short channel list as size.
         */
        void openChannels(int size);

    }

}
