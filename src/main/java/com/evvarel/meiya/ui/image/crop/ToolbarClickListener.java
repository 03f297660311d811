package com.evvarel.meiya.ui.image.crop;

import android.view.View;

/**
 * Taps on the crop screen's toolbar between its buttons stay there: they don't reach the picture
 * under it.
 */
class ToolbarClickListener implements View.OnClickListener {
    private final SquareCropFragment mFragment;

    ToolbarClickListener(SquareCropFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
