/*
 * Declares both sides of the channel list screen: the View that ChannelListActivity implements to
 * show pages and list and footer states, and the Presenter that fetches pages, runs refresh and
 * load-more, and says when load-more may start.
 */
package com.evvarel.beauty.ui.channel.list;

import com.evvarel.baselibrary.ui.BaseView;
import com.evvarel.baselibrary.ui.ViewLifecycle;
import com.evvarel.beauty.data.model.Channel;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;

import java.util.List;

import rx.Observable;

public class ChannelListContract {

    interface View extends BaseView<Presenter> {
        void resetDataList(List<Channel> data);

        void addDataList(List<Channel> data);

        void setFooterViewState(int state);

        void setListViewState(int state);

        void showToast(String message);
    }

    interface Presenter extends ViewLifecycle {
        Observable<HttpResponseWithPagination<List<Channel>>> getChannelPage(int pageSize, int page, long offset);

        void refresh();

        boolean canLoadMore();

        void loadMore();
    }
}
