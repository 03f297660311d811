package com.evvarel.meiya.ui.main.feedlist.home;

import android.view.View;

import com.evvarel.meiya.model.Topic;
import com.evvarel.meiya.ui.good.topicables.TopicablesActivity;

/**
 * A tap on a "#topic" label opens what was published under that topic.
 */
class TopicClickListener implements View.OnClickListener {
    private final HomeFeedTopicRecyclerAdapter mAdapter;
    private final Topic mTopic;

    TopicClickListener(HomeFeedTopicRecyclerAdapter adapter, Topic topic) {
        mAdapter = adapter;
        mTopic = topic;
    }

    @Override
    public void onClick(View v) {
        TopicablesActivity.start(mAdapter.mContext, mTopic.id);
    }
}
