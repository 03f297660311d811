package com.evvarel.meiya.ui.debug;

import android.view.View;

/**
 * The compare button: in share mode opens the share menu, otherwise checks every sample's share texts.
 */
final class CompareClickListener implements View.OnClickListener {
    private final TestShareActivity activity;

    CompareClickListener(TestShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isShowShare) {
            activity.mTestSharePresenter.show();
        } else {
            activity.compareShareContent();
        }
    }
}
