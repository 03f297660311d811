package com.evvarel.meiya.ui.tutorial.detail.video;

import android.view.View;

/**
 * Choosing the standard quality: the choice is kept, told to the callback, and the panel closes.
 */
class StandardQualityClickListener implements View.OnClickListener {
    private final VideoQualitySelectorCenter mCenter;

    StandardQualityClickListener(VideoQualitySelectorCenter center) {
        mCenter = center;
    }

    @Override
    public void onClick(View v) {
        mCenter.highQualitySelected = false;
        if (mCenter.selectCallback != null) {
            mCenter.selectCallback.onQualitySelected(false);
        }
        mCenter.dismiss();
    }
}
