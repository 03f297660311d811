package com.evvarel.meiya.ui.welcome;

import android.graphics.Bitmap;

import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoGetBitmapCallback;

/**
 * The start image arrived: it is shown and marked loaded, so the splash shows it for its
 * configured seconds. A failed load leaves the splash to finish.
 */
class ImageLoadCallback implements FrescoGetBitmapCallback {
    private final WelcomeFragment mFragment;
    private final long mBegin;

    ImageLoadCallback(WelcomeFragment fragment, long begin) {
        mFragment = fragment;
        mBegin = begin;
    }

    @Override
    public void getBitmapSuccess(Bitmap bitmap) {
        Logger2.debug(WelcomeFragment.TAG, "image loaded in " + (System.currentTimeMillis() - mBegin) + " ms");
        if (mFragment.ivImage != null && !mFragment.isFinished) {
            mFragment.ivImage.setImageBitmap(bitmap);
            mFragment.isImageLoaded = true;
        }
    }

    @Override
    public void getBitmapFailed() {
        mFragment.isImageLoaded = false;
    }
}
