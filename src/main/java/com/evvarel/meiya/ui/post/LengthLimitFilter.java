package com.evvarel.meiya.ui.post;

import android.text.InputFilter;
import android.text.Spanned;

import com.evvarel.meiya.utils.ToastUtils;

/** Keeps a field to a number of characters; input beyond it is cut and the limit is told. */
abstract class LengthLimitFilter implements InputFilter {
    private final int max;
    private final String tip;

    LengthLimitFilter(int max, String tip) {
        this.max = max;
        this.tip = tip;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int keep = max - (dest.length() - (dend - dstart));
        if (keep >= end - start) {
            return null;
        }
        ToastUtils.show(tip);
        return keep <= 0 ? "" : source.subSequence(start, start + keep);
    }
}
