package com.evvarel.meiya.ui.good.edit;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evvarel.meiya.ui.good.edit.adpater.BaseStickerAdapter;

import cn.talrolor.meiya.common.m.Paster;

/**
 * An event sticker from the server: its picture goes onto the image (once loaded) and it becomes
 * the good's sticker, so its topic is offered when publishing.
 */
class StickerItemClickListener implements BaseStickerAdapter.OnItemClickListener<Paster> {
    private final GoodInfoEditActivity mActivity;

    StickerItemClickListener(GoodInfoEditActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onItemClick(final Paster paster) {
        mActivity.mPersonalStickerAdapter.removeCurrentSelectView();
        Glide.with(mActivity).load(paster.imageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                if (mActivity.isFinishing()) {
                    return;
                }
                mActivity.mStickerView.addSticker(bitmap, mActivity.imageWidth, mActivity.imageHeight);
                mActivity.mStickerView.setInEdit(true);
                mActivity.mPaster = paster;
            }
        });
    }
}
