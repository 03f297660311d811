package com.evvarel.meiya.ui.image;

import android.view.View;

import com.evvarel.meiya.ui.image.selector.ImageItem;

/**
 * A tapped cell of the picker's grid becomes the current one (its index, its holder marked as the
 * selected one unless it is the camera cell), then the adapter's listeners hear of it.
 */
class ItemClickListener implements View.OnClickListener {
    private final PickPhotoAdapter mAdapter;
    private final ImageItem mItem;
    private final int mIndex;
    private final PickPhotoAdapter.ImagesViewHolder mHolder;

    ItemClickListener(PickPhotoAdapter adapter, ImageItem item, int index, PickPhotoAdapter.ImagesViewHolder holder) {
        mAdapter = adapter;
        mItem = item;
        mIndex = index;
        mHolder = holder;
    }

    @Override
    public void onClick(View v) {
        mAdapter.mCurrentPosition = mIndex;
        if (mIndex > 0) {
            mAdapter.updataSelectedView(mHolder);
        }
        if (mAdapter.mOnRvItemClickListener != null) {
            mAdapter.mOnRvItemClickListener.onRvItemClick(v, mItem, mIndex);
        }
        if (mAdapter.mOnItemCallback != null) {
            mAdapter.mOnItemCallback.call(mItem);
        }
    }
}
