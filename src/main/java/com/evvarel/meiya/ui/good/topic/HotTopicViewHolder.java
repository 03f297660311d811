package com.evvarel.meiya.ui.good.topic;

import android.widget.TextView;

/**
 * The view of one hot topic row, kept in the row's tag.
 */
class HotTopicViewHolder {
    final HotTopicAdapter adapter;
    TextView tvHotTopic;

    HotTopicViewHolder(HotTopicAdapter adapter) {
        this.adapter = adapter;
    }
}
