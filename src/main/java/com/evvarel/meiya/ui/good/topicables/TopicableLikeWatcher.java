package com.evvarel.meiya.ui.good.topicables;

import com.evvarel.meiya.cmpts.data.watcher.ChangeWatcher;

/**
 * Redraws the topic's goods when their list changes (likes, new goods).
 */
class TopicableLikeWatcher extends ChangeWatcher {
    private final TopicablesActivity mActivity;

    TopicableLikeWatcher(TopicablesActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onDataChanged() {
        if (mActivity.mTopicablesGoodRvAdapter != null) {
            mActivity.mTopicablesGoodRvAdapter.notifyDataSetChanged();
        }
    }
}
