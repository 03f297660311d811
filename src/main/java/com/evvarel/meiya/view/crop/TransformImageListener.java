/*
 * Copies ucrop's transform callbacks into MyScaleCropView's fields. The first successful load
 * records the starting scale and the scaled image size. Every load and zoom updates the current
 * scale, and zooms reach resetOverlayViewWhenScale only after a load has succeeded.
 */
package com.evvarel.meiya.view.crop;

import android.graphics.drawable.Drawable;

import com.yalantis.ucrop.view.TransformImageView;

/**
 * Records the image's first scale and size once it is shown, and follows later zooms so the crop
 * frame can adapt.
 */
class TransformImageListener implements TransformImageView.TransformImageListener {
    private final MyScaleCropView view;

    TransformImageListener(MyScaleCropView view) {
        this.view = view;
    }

    @Override
    public void onLoadComplete() {
        float scale = view.mGestureCropImageView.getCurrentScale();
        Drawable drawable = view.mGestureCropImageView.getDrawable();
        // Only the first load with a drawable sets the initial values; for example, scale 0.5 with
        // a 2000x1000 drawable gives 1000x500.
        if (!view.isLoadCompleted && drawable != null) {
            view.mInitScale = scale;
            view.mLastMinScale = scale;
            view.mInitGestureWidth = (int) (drawable.getIntrinsicWidth() * scale);
            view.mInitGestureHeight = (int) (drawable.getIntrinsicHeight() * scale);
        }
        view.mCurrentScale = scale;
        view.isLoadCompleted = true;
    }

    @Override
    public void onLoadFailure(Exception e) {
        // Clearing the flag makes later onScale calls skip the overlay reset.
        view.isLoadCompleted = false;
    }

    @Override
    public void onRotate(float currentAngle) {
    }

    @Override
    public void onScale(float currentScale) {
        view.mCurrentScale = currentScale;
        if (view.isLoadCompleted) {
            view.resetOverlayViewWhenScale(currentScale);
        }
    }
}
