package com.evvarel.meiya.ui.image.camera;

import android.view.View;

/**
 * The save button of SavePhotoFragment: saves the shown photo.
 */
class SaveButtonClickListener implements View.OnClickListener {
    private final SavePhotoFragment mFragment;

    SaveButtonClickListener(SavePhotoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        mFragment.savePicture();
    }
}
