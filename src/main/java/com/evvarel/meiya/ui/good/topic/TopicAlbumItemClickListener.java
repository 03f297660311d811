/*
 * Opens the page of the topic for a row position fixed when the listener is made, reading the row
 * from the adapter at tap time.
 */
package com.evvarel.meiya.ui.good.topic;

import android.view.View;

import com.evvarel.meiya.model.CustomTopic;
import com.evvarel.meiya.ui.good.topicables.TopicablesActivity;

/**
 * A tap on a topic album row opens the topic's page.
 */
class TopicAlbumItemClickListener implements View.OnClickListener {
    private final TopicAlbumsAdapter mAdapter;
    private final int mPosition;

    TopicAlbumItemClickListener(TopicAlbumsAdapter adapter, int position) {
        mAdapter = adapter;
        mPosition = position;
    }

    @Override
    public void onClick(View v) {
        CustomTopic item = mAdapter.getItem(mPosition);
        // A null row does nothing; otherwise the nested topic's id wins over the row's topicId.
        if (item != null) {
            TopicablesActivity.start(v.getContext(), item.topic != null ? item.topic.id : item.topicId);
        }
    }
}
