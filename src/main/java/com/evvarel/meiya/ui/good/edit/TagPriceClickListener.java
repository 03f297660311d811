/*
 * Starts the price picker from the tag editor; its answer returns to the editor's onActivityResult
 * under REQUEST_CODE_PRICE.
 */
package com.evvarel.meiya.ui.good.edit;

import android.content.Intent;
import android.view.View;

/**
 * The price field opens the price screen (answer 10015) with the current price and currency.
 */
class TagPriceClickListener implements View.OnClickListener {
    /**
     * Kept apart from REQUEST_CODE_PLACE (10016) so both answers can be told apart.
     */
    static final int REQUEST_CODE_PRICE = 10015;

    private final GoodTagEditActivity mActivity;

    TagPriceClickListener(GoodTagEditActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mActivity, GoodPriceActivity.class);
        intent.putExtra(GoodPriceActivity.EXTRA_PRICE, mActivity.mPrice);
        // The currency is passed along so the picker opens on it.
        intent.putExtra(GoodPriceActivity.EXTRA_CURRENCY, mActivity.mCurrency);
        mActivity.startActivityForResult(intent, REQUEST_CODE_PRICE);
    }
}
