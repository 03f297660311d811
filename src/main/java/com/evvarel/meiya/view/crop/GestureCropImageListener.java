/*
 * Takes the start and end of each gesture from the crop image and switches the owning view's grid
 * overlay on and off to match.
 */
package com.evvarel.meiya.view.crop;

import com.evvarel.beauty.ui.pickphoto.crop.GestureStateListener;

/**
 * The grid overlay shows only while a gesture is in progress.
 */
class GestureCropImageListener implements GestureStateListener {
    private final CustomUCropView view;

    GestureCropImageListener(CustomUCropView view) {
        this.view = view;
    }

    @Override
    public void onGestureStart() {
        view.mViewOverlayGrid.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void onGestureEnd() {
        // INVISIBLE rather than GONE keeps the grid's place in the layout while it is hidden.
        view.mViewOverlayGrid.setVisibility(android.view.View.INVISIBLE);
    }
}
