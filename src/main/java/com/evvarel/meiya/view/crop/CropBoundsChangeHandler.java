package com.evvarel.meiya.view.crop;

import com.yalantis.ucrop.callback.CropBoundsChangeListener;

/**
 * A new aspect ratio goes to both overlays, so the grid keeps the frame's shape.
 */
class CropBoundsChangeHandler implements CropBoundsChangeListener {
    private final CustomUCropView view;

    CropBoundsChangeHandler(CustomUCropView view) {
        this.view = view;
    }

    @Override
    public void onCropAspectRatioChanged(float ratio) {
        view.mViewOverlay.setTargetAspectRatio(ratio);
        view.mViewOverlayGrid.setTargetAspectRatio(ratio);
    }
}
