package com.evvarel.meiya.ui.good.publish;

import android.view.View;

/**
 * A tap below the text keeps the text and goes back to the publish page.
 */
class SpaceClickListener implements View.OnClickListener {
    private final GoodPublishContentInputActivity mActivity;

    SpaceClickListener(GoodPublishContentInputActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mActivity.saveInputAndFinsh();
    }
}
