/*
 * Ends the square-picking flow: when the crop reports OK with data, its saved file path goes to
 * the activity's onImageSelected. A cancel or null data is ignored.
 */
package com.evvarel.meiya.ui.image.square;

import android.app.Activity;
import android.content.Intent;

import com.evvarel.meiya.ui.base.FragmentResultCallback;
import com.evvarel.meiya.ui.image.crop.SquareCropFragment;

/**
 * The square crop was saved: its file is the screen's result.
 */
class SquareCropCallback implements FragmentResultCallback {
    private final SquareImageSelectorActivity mActivity;

    SquareCropCallback(SquareImageSelectorActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            mActivity.onImageSelected(data.getStringExtra(SquareCropFragment.EXTRA_SAVE_PATH));
        }
    }
}
