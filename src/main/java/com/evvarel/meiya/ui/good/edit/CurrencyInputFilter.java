package com.evvarel.meiya.ui.good.edit;

import com.evvarel.commons.ByteLengthFilter;

/**
 * A typed currency takes at most 20 bytes (10 Chinese characters); longer input is cut.
 */
class CurrencyInputFilter extends ByteLengthFilter {
    private final GoodPriceActivity mActivity;

    CurrencyInputFilter(GoodPriceActivity activity) {
        super(20);
        mActivity = activity;
    }
}
