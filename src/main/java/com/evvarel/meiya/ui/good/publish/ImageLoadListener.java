package com.evvarel.meiya.ui.good.publish;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.view.tag.GoodInfoImageTagViewGroup;

/**
 * When one snapshot image has loaded, sizes the image to the shown width at the picture's aspect
 * ratio and places that image's tags over it (addNewTag also counts the load). A failed image is
 * only counted.
 */
class ImageLoadListener implements RequestListener<String, GlideDrawable> {
    private final GoodPublishSuccessSnapShotViewHelper mHelper;
    private final GoodInfoImageTagViewGroup mTagViewGroup;
    private final int mIndex;
    private final int mImageWidth;
    private final ImageView mImageView;

    ImageLoadListener(GoodPublishSuccessSnapShotViewHelper helper, GoodInfoImageTagViewGroup tagViewGroup, int index, int imageWidth, ImageView imageView) {
        mHelper = helper;
        mTagViewGroup = tagViewGroup;
        mIndex = index;
        mImageWidth = imageWidth;
        mImageView = imageView;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        mHelper.onImageLoaded();
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        int height = 0;
        if (resource != null && resource.getIntrinsicWidth() > 0) {
            height = resource.getIntrinsicHeight() * mImageWidth / resource.getIntrinsicWidth();
            ScreenUtils.setHeight(mImageView, height);
        }
        mHelper.addNewTag(mTagViewGroup, mIndex, mImageWidth, height);
        return false;
    }
}
