package com.evvarel.meiya.ui.good.publish;

import android.view.View;

/**
 * Remembers which button was tapped and saves the snapshot image; SaveSnapCallback then acts on
 * the tap once the image is written. Taps while a snapshot is being saved are ignored.
 */
class WechatMomentClickListener implements View.OnClickListener {
    private final GoodPublishSuccessActivity mActivity;

    WechatMomentClickListener(GoodPublishSuccessActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (mActivity.isSaving) {
            return;
        }
        mActivity.mCurrentClick = GoodPublishSuccessActivity.TYPE_CLICK_WECHATMOMENT;
        mActivity.saveSnapImage();
    }
}
