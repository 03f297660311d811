package com.evvarel.meiya.ui.good.edit;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A price has at most 8 digits (up to 99999999); longer input is cut back, cursor at the end.
 */
class PriceTextWatcher implements TextWatcher {
    static final int MAX_LENGTH = 8;

    private final GoodPriceActivity mActivity;

    PriceTextWatcher(GoodPriceActivity activity) {
        mActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > MAX_LENGTH) {
            mActivity.editPrice.setText(s.subSequence(0, MAX_LENGTH));
            mActivity.editPrice.setSelection(mActivity.editPrice.getText().length());
        }
    }
}
