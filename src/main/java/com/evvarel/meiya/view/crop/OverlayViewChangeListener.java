package com.evvarel.meiya.view.crop;

import android.graphics.RectF;

/**
 * The main overlay's crop rectangle drives the image's crop rectangle.
 */
class OverlayViewChangeListener implements com.yalantis.ucrop.callback.OverlayViewChangeListener {
    private final CustomUCropView view;

    OverlayViewChangeListener(CustomUCropView view) {
        this.view = view;
    }

    @Override
    public void onCropRectUpdated(RectF cropRect) {
        view.mGestureCropImageView.setCropRect(cropRect);
    }
}
