/*
 * Passes the picker's result on to the square crop. A non-OK result or missing data is ignored,
 * and only the first selected path is cropped, since the crop takes a single image.
 */
package com.evvarel.meiya.ui.image.square;

import android.app.Activity;
import android.content.Intent;

import com.evvarel.meiya.ui.base.FragmentResultCallback;
import com.evvarel.meiya.ui.image.selector.ImageSelectorFragment;

import java.util.ArrayList;

/**
 * A picture was picked: it goes on to the square crop.
 */
class ImageSelectedCallback implements FragmentResultCallback {
    private final SquareImageSelectorActivity mActivity;

    ImageSelectedCallback(SquareImageSelectorActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> selected = data.getStringArrayListExtra(ImageSelectorFragment.ARG_SELECTED_IMAGES);
        // An absent or empty list leaves the screen as it is.
        if (selected != null && !selected.isEmpty()) {
            mActivity.showSquareCropImageFragment(selected.get(0));
        }
    }
}
