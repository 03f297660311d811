package com.evvarel.meiya.ui.good.edit;

import com.evvarel.meiya.view.BaseTitleBar;

/**
 * The price screen's title bar: back leaves, "完成" answers the price once one is entered.
 */
class PriceTitleBarListener extends BaseTitleBar.OnClickTitleBarListener {
    private final GoodPriceActivity mActivity;

    PriceTitleBarListener(GoodPriceActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClickBarLeft() {
        mActivity.onBackPressed();
    }

    @Override
    public void onRightButtonClick() {
        if (mActivity.checkPrice()) {
            mActivity.savePriceAndBack();
        }
    }
}
