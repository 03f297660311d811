package com.evvarel.meiya.view.crop;

import android.net.Uri;

import com.evvarel.beauty.ui.pickphoto.crop.CropCallback;

/**
 * The saved crop is reported with its size; a failed save as a failure.
 */
class CropSaveCallback implements CropCallback {
    private final MyScaleCropView view;
    private final Uri uri;

    CropSaveCallback(MyScaleCropView view, Uri uri) {
        this.view = view;
        this.uri = uri;
    }

    @Override
    public void onSuccess(int width, int height) {
        view.bitmapCropCompleted(uri, width, height);
    }

    @Override
    public void onFailure(Exception e) {
        view.bitmapCropFailed();
    }
}
