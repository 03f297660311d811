package com.evvarel.meiya.ui.good.topic;

import android.widget.TextView;

import com.evvarel.meiya.ui.image.loader.fresco.view.FrescoWrapContentImageView;

/**
 * The views of one custom topic row, kept in the row's tag.
 */
class CommonTopicViewHolder {
    final CommonTopicAdapter adapter;
    TextView tvTopicName;
    TextView tvPriority;
    FrescoWrapContentImageView ivCover;
    TextView tvAlias;

    CommonTopicViewHolder(CommonTopicAdapter adapter) {
        this.adapter = adapter;
    }
}
