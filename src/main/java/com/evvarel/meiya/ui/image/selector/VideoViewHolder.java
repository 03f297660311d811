package com.evvarel.meiya.ui.image.selector;

import android.widget.ImageView;

import com.evvarel.meiya.view.MyImageView;

/**
 * The views of one video cell: its thumbnail and the (unused) selected mark.
 */
class VideoViewHolder {
    final VideoInfoAdapter mAdapter;
    MyImageView ivImage;
    ImageView ivSelected;

    VideoViewHolder(VideoInfoAdapter adapter) {
        mAdapter = adapter;
    }
}
