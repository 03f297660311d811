/*
 * A Fresco bitmap callback that puts a loaded cover image into the presenter's header background
 * view. A failed load leaves the view unchanged.
 */
package com.evvarel.meiya.ui.main.user;

import android.graphics.Bitmap;

import com.evvarel.meiya.ui.image.loader.fresco.FrescoGetBitmapCallback;

/**
 * The user's cover picture arrived: it shows behind the header.
 */
class ImageLoadCallback implements FrescoGetBitmapCallback {
    private final UserListScrollAnimationPresenter mPresenter;

    ImageLoadCallback(UserListScrollAnimationPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void getBitmapSuccess(Bitmap bitmap) {
        // The bitmap arrives asynchronously, so nothing is drawn while the presenter holds no
        // background view.
        if (mPresenter.ivUserHeaderBackground != null) {
            mPresenter.ivUserHeaderBackground.setImageBitmap(bitmap);
        }
    }

    @Override
    public void getBitmapFailed() {
    }
}
