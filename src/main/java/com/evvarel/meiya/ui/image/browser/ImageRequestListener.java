package com.evvarel.meiya.ui.image.browser;

import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evvarel.meiya.utils.ToastUtils;

/**
 * The page's picture loaded or failed: the progress goes away; a failure is told to the user.
 * Glide then shows the picture (or the error drawable) as usual.
 */
class ImageRequestListener implements RequestListener<String, GlideDrawable> {
    private final ImagePagerFragment mFragment;

    ImageRequestListener(ImagePagerFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        if (mFragment.pbProgress != null) {
            mFragment.pbProgress.setVisibility(View.GONE);
        }
        ToastUtils.show("图片加载失败");
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                   boolean isFromMemoryCache, boolean isFirstResource) {
        if (mFragment.pbProgress != null) {
            mFragment.pbProgress.setVisibility(View.GONE);
        }
        return false;
    }
}
