package com.evvarel.meiya.ui.good.edit;

import android.view.View;

/**
 * The brand field opens the brand and product picker (answer 10014) with the current choice.
 */
class BrandClickListener implements View.OnClickListener {
    static final int REQUEST_CODE_BRAND = 10014;

    private final GoodTagEditActivity mActivity;

    BrandClickListener(GoodTagEditActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        BrandSelectorWebFragment.startAsActivityForResult(mActivity, mActivity.mBrand, mActivity.mProduct, REQUEST_CODE_BRAND);
    }
}
