package com.evvarel.meiya.ui.image.crop;

import android.view.View;

/**
 * Taps on the crop screen's title bar stay there: they don't reach the picture under it.
 */
class TitleBarClickListener implements View.OnClickListener {
    private final SquareCropFragment mFragment;

    TitleBarClickListener(SquareCropFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
