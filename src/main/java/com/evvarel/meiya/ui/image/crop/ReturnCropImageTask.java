package com.evvarel.meiya.ui.image.crop;

import android.content.Intent;

/**
 * Returns the saved crop's path (under EXTRA_SAVE_PATH) to whoever opened the crop.
 */
class ReturnCropImageTask implements Runnable {
    private final SquareCropFragment mFragment;
    private final String mPath;

    ReturnCropImageTask(SquareCropFragment fragment, String path) {
        mFragment = fragment;
        mPath = path;
    }

    @Override
    public void run() {
        Intent data = new Intent();
        data.putExtra(SquareCropFragment.EXTRA_SAVE_PATH, mPath);
        mFragment.invokeOnResultCallbackOK(data);
    }
}
