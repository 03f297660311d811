package com.evvarel.meiya.ui.tutorial.detail.video;

import android.view.View;

/**
 * Choosing the high quality: the choice is kept, told to the callback, and the panel closes.
 */
class HighQualityClickListener implements View.OnClickListener {
    private final VideoQualitySelectorCenter mCenter;

    HighQualityClickListener(VideoQualitySelectorCenter center) {
        mCenter = center;
    }

    @Override
    public void onClick(View v) {
        mCenter.highQualitySelected = true;
        if (mCenter.selectCallback != null) {
            mCenter.selectCallback.onQualitySelected(true);
        }
        mCenter.dismiss();
    }
}
