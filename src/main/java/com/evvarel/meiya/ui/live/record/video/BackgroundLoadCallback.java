/*
 * Receives the avatar bitmap fetched through Fresco and puts it into the result fragment's header
 * background image; a failed fetch leaves the header as it was.
 */
package com.evvarel.meiya.ui.live.record.video;

import android.graphics.Bitmap;

import com.evvarel.meiya.ui.image.loader.fresco.FrescoGetBitmapCallback;

/**
 * The user's avatar, fetched at screen size, becomes the result screen's background.
 */
class BackgroundLoadCallback implements FrescoGetBitmapCallback {
    private final TryRecordCompleteFragment mFragment;

    BackgroundLoadCallback(TryRecordCompleteFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void getBitmapSuccess(Bitmap bitmap) {
        // The bitmap can arrive after the fragment's view is gone, so the image view is touched
        // only while a view exists.
        if (mFragment.getView() != null) {
            mFragment.ivHeaderBackground.setImageBitmap(bitmap);
        }
    }

    @Override
    public void getBitmapFailed() {
    }
}
