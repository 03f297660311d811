package com.evvarel.meiya.ui.good.topic;

import com.evvarel.meiya.ui.image.loader.fresco.view.FrescoWrapContentImageView;

/**
 * The picture of one essence good cell, kept in the cell's tag.
 */
class EssenceImageViewHolder {
    final TopicEssenceImageAdapter adapter;
    FrescoWrapContentImageView sivImage;

    EssenceImageViewHolder(TopicEssenceImageAdapter adapter) {
        this.adapter = adapter;
    }
}
