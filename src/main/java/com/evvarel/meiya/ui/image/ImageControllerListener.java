package com.evvarel.meiya.ui.image;

import android.graphics.drawable.Animatable;
import android.support.v7.widget.RecyclerView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * A grid picture loaded while the cell size was not known yet: the adapter takes the cell's width
 * as the size of every cell from then on, and the cell becomes square.
 */
class ImageControllerListener extends BaseControllerListener<ImageInfo> {
    private final PickPhotoAdapter mAdapter;
    private final RecyclerView.ViewHolder mHolder;

    ImageControllerListener(PickPhotoAdapter adapter, RecyclerView.ViewHolder holder) {
        mAdapter = adapter;
        mHolder = holder;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        int width = mHolder.itemView.getWidth();
        if (mAdapter.mItemWidth <= 0 && width > 0) {
            mAdapter.mItemWidth = width;
            mAdapter.updateItemtHeight(width, mHolder.itemView);
        }
    }
}
