package com.evvarel.meiya.ui.image.crop;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evvarel.meiya.utils.ToastUtils;

/**
 * The picture to crop has loaded: it becomes the crop's source and is shown fitted to the crop
 * square. A picture that can't be loaded is told to the user.
 */
class CropImageLoadListener extends SimpleTarget<Bitmap> {
    private final SquareCropFragment mFragment;
    private final SquareCropPhotoView mView;

    CropImageLoadListener(SquareCropFragment fragment, SquareCropPhotoView view) {
        mFragment = fragment;
        mView = view;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        mFragment.mSource = resource;
        mView.setImageBitmap(resource);
        mView.updateBaseMatrix();
    }

    @Override
    public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
        ToastUtils.show("图片加载失败");
    }
}
