package com.evvarel.meiya.ui.good.topicables.header;

import android.view.View;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.model.Topic;

/**
 * The head of a topic's goods list: the topic's introduction and how many take part. The views are
 * looked up in the list's header layout; a header without them shows nothing.
 */
public class TopicHeader {
    private final TextView mTvIntroduction;
    private final TextView mTvParticipateCount;

    public TopicHeader(View headerView) {
        mTvIntroduction = headerView == null ? null : (TextView) headerView.findViewById(R.id.tvExplanationTitle);
        mTvParticipateCount = headerView == null ? null : (TextView) headerView.findViewById(R.id.tvParticipateCount);
    }

    public void bindTopic(Topic topic) {
        if (mTvIntroduction != null) {
            mTvIntroduction.setText(topic.introduction);
            mTvIntroduction.setVisibility(topic.introduction == null || topic.introduction.isEmpty() ? View.GONE : View.VISIBLE);
        }
        if (mTvParticipateCount != null) {
            mTvParticipateCount.setText(topic.participateCount());
        }
    }
}
