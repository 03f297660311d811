package com.evvarel.meiya.ui.good.detail;

import android.view.View;

import com.evvarel.meiya.model.Topic;
import com.evvarel.meiya.ui.good.topicables.TopicablesActivity;

/**
 * A tap on a topic of a good opens the topic's goods, counted under the layout's stats event.
 */
class TopicClickListener implements View.OnClickListener {
    private final TopicListLayout mLayout;
    private final Topic mTopic;

    TopicClickListener(TopicListLayout layout, Topic topic) {
        mLayout = layout;
        mTopic = topic;
    }

    @Override
    public void onClick(View v) {
        mLayout.sendClickStats();
        TopicablesActivity.start(v.getContext(), mTopic.id);
    }
}
