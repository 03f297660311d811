package com.evvarel.meiya.ui.good.topic;

import android.widget.TextView;

import com.evvarel.meiya.view.MyGridView;

/**
 * The views of one topic album row, kept in the row's tag.
 */
class TopicAlbumViewHolder {
    final TopicAlbumsAdapter adapter;
    TextView tvTopicDesc;
    TextView tvTopicName;
    MyGridView gvGoodImage;

    TopicAlbumViewHolder(TopicAlbumsAdapter adapter) {
        this.adapter = adapter;
    }
}
