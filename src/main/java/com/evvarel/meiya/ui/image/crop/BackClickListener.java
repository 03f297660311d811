/*
 * Each tap sends a cancelled result with no data through the fragment's result callback; the
 * listener does not close the screen itself.
 */
package com.evvarel.meiya.ui.image.crop;

import android.app.Activity;
import android.view.View;

/**
 * "Back" leaves the crop without a picture.
 */
class BackClickListener implements View.OnClickListener {
    private final SquareCropFragment mFragment;

    BackClickListener(SquareCropFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        mFragment.invokeOnResultCallback(Activity.RESULT_CANCELED, null);
    }
}
