package com.evvarel.meiya.ui.good.edit;

import android.text.TextUtils;
import android.view.View;

/**
 * A tapped currency fills the currency field; with a price already entered the price is answered
 * at once, else the price field takes the focus.
 */
class CurrencyItemClickListener implements View.OnClickListener {
    private final GoodPriceActivity.CurrencyAdapter mAdapter;
    private final int mPosition;

    CurrencyItemClickListener(GoodPriceActivity.CurrencyAdapter adapter, int position) {
        mAdapter = adapter;
        mPosition = position;
    }

    @Override
    public void onClick(View v) {
        GoodPriceActivity activity = mAdapter.activity;
        activity.edCurrency.setText(activity.mCurrency[mPosition]);
        if (TextUtils.isEmpty(activity.editPrice.getText().toString())) {
            activity.editPrice.requestFocus();
        } else {
            activity.savePriceAndBack();
        }
    }
}
