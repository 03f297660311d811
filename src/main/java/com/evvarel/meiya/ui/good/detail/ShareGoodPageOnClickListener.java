package com.evvarel.meiya.ui.good.detail;

import android.view.View;

/**
 * The title bar's "more" button opens the share sheet of the shown good.
 */
class ShareGoodPageOnClickListener implements View.OnClickListener {
    private final GoodDetailActivity mActivity;

    ShareGoodPageOnClickListener(GoodDetailActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mActivity.mGoodSharePresenter.showShareDialog(mActivity.mGoodDetail);
    }
}
