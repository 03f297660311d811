package com.evvarel.meiya.ui.good.edit;

import android.view.View;

/**
 * The currency list shows while the currency field has the focus.
 */
class CurrencyFocusListener implements View.OnFocusChangeListener {
    private final GoodPriceActivity mActivity;

    CurrencyFocusListener(GoodPriceActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        mActivity.rvCurrency.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
    }
}
