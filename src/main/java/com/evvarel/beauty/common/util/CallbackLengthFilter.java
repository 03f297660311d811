package com.evvarel.beauty.common.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * InputFilter.LengthFilter that calls onEmptyResult when input is refused entirely because the text
 * is already at its maximum length.
 */
public class CallbackLengthFilter extends InputFilter.LengthFilter {

    public CallbackLengthFilter(int max) {
        super(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence result = super.filter(source, start, end, dest, dstart, dend);
        if (result != null && result.length() == 0 && end > start) {
            onEmptyResult();
        }
        return result;
    }

    protected void onEmptyResult() {
    }
}
