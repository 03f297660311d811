package com.evvarel.meiya.ui.good.topicables;

import com.evvarel.meiya.library.list.ui.MyListViewHandler;

/**
 * Pulling the topic page down also reloads the topic itself; the goods list loads as usual
 * (false: this handler starts no list load itself).
 */
class TopicableListViewHandler implements MyListViewHandler {
    private final TopicablesActivity mActivity;

    TopicableListViewHandler(TopicablesActivity activity) {
        mActivity = activity;
    }

    @Override
    public boolean onLoadMore() {
        return false;
    }

    @Override
    public boolean onRefresh() {
        mActivity.refreshTopic();
        return false;
    }
}
