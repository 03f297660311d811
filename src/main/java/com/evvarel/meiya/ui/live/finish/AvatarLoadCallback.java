/*
 * Shows the loaded avatar bitmap in the finish screen's cover view, unless the screen is finishing
 * or the view is null. A failed load leaves the view as it was.
 */
package com.evvarel.meiya.ui.live.finish;

import android.graphics.Bitmap;

/**
 * The host's avatar, fetched at screen size, becomes the screen's background picture.
 */
class AvatarLoadCallback implements com.evvarel.meiya.ui.image.loader.fresco.FrescoGetBitmapCallback {
    private final LiveFinishActivity mActivity;

    AvatarLoadCallback(LiveFinishActivity activity) {
        mActivity = activity;
    }

    @Override
    public void getBitmapSuccess(Bitmap bitmap) {
        if (!mActivity.isFinishing() && mActivity.ivLiveCover != null) {
            mActivity.ivLiveCover.setImageBitmap(bitmap);
        }
    }

    @Override
    public void getBitmapFailed() {
    }
}
