/*
 * Filter on the price field that judges each inserted chunk as a whole.
 */
package com.evvarel.meiya.ui.good.edit;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * The price takes digits only; other input is dropped.
 */
class PriceInputFilter implements InputFilter {
    private final GoodPriceActivity mActivity;

    PriceInputFilter(GoodPriceActivity activity) {
        mActivity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence input = source.subSequence(start, end);
        // Returning null keeps the edit and "" discards the whole chunk, so a paste such as "12a"
        // is dropped entirely. Deletions pass because their input is empty.
        return TextUtils.isDigitsOnly(input) ? null : "";
    }
}
