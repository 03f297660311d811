package com.evvarel.meiya.ui.image.camera;

import android.app.Activity;
import android.view.View;

/**
 * The gallery thumbnail leaves the camera for the gallery it was opened from: no photo is returned.
 */
class GalleryClickListener implements View.OnClickListener {
    private final CameraFragment fragment;

    GalleryClickListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.invokeOnResultCallback(Activity.RESULT_CANCELED, null);
        if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }
}
