package com.evvarel.meiya.ui.image.crop;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/**
 * Once the picture view is laid out, the crop square is set: the view's full width, centred in its
 * height. Runs once.
 */
class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final SquareCropFragment mFragment;
    private final SquareCropPhotoView mView;

    LayoutReadyListener(SquareCropFragment fragment, SquareCropPhotoView view) {
        mFragment = fragment;
        mView = view;
    }

    @Override
    public void onGlobalLayout() {
        int width = mView.getWidth();
        int height = mView.getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int side = Math.min(width, height);
        int top = (height - side) / 2;
        int left = (width - side) / 2;
        mView.setCropRect(new Rect(left, top, left + side, top + side));
        mView.updateBaseMatrix();
    }
}
