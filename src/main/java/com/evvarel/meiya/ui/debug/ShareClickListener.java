package com.evvarel.meiya.ui.debug;

import android.view.View;

/**
 * "分享": switches between checking share texts and opening the share menu.
 */
final class ShareClickListener implements View.OnClickListener {
    private final TestShareActivity activity;

    ShareClickListener(TestShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.isShowShare = !activity.isShowShare;
        activity.updateBtnCompare();
    }
}
