package com.evvarel.meiya.ui.good.topic;

import android.view.View;

import com.evvarel.meiya.ui.good.topicables.TopicablesActivity;

/**
 * A tap on an essence good's picture opens the page of the album's topic.
 */
class EssenceImageClickListener implements View.OnClickListener {
    private final TopicEssenceImageAdapter mAdapter;

    EssenceImageClickListener(TopicEssenceImageAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (mAdapter.mCustomTopic != null) {
            TopicablesActivity.start(v.getContext(),
                    mAdapter.mCustomTopic.topic != null ? mAdapter.mCustomTopic.topic.id : mAdapter.mCustomTopic.topicId);
        }
    }
}
