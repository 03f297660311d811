package com.evvarel.meiya.ui.good.publish;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Counts the snapshot's avatar as loaded once Glide is done with it, whether it loaded or failed
 * (a failed avatar shows its placeholder). Glide still sets the image itself.
 */
class AvatarLoadListener implements RequestListener<String, GlideDrawable> {
    private final GoodPublishSuccessSnapShotViewHelper mHelper;

    AvatarLoadListener(GoodPublishSuccessSnapShotViewHelper helper) {
        mHelper = helper;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        mHelper.onImageLoaded();
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        mHelper.onImageLoaded();
        return false;
    }
}
