/*
 * Finishes the publish success activity it was built with when its view is clicked.
 */
package com.evvarel.meiya.ui.good.publish;

import android.view.View;

/**
 * Closes the publish success page.
 */
class CloseClickListener implements View.OnClickListener {
    private final GoodPublishSuccessActivity mActivity;

    CloseClickListener(GoodPublishSuccessActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mActivity.finish();
    }
}
