/*
 * Passes each click, whatever view was tapped, to takePicture on the one camera fragment given at
 * construction.
 */
package com.evvarel.meiya.ui.image.camera;

import android.view.View;

/**
 * The shutter button takes the picture.
 */
class CaptureClickListener implements View.OnClickListener {
    private final CameraFragment fragment;

    CaptureClickListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.takePicture();
    }
}
