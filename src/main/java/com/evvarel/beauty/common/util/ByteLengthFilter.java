package com.evvarel.beauty.common.util;

import android.text.InputFilter;
import android.text.Spanned;

import com.evvarel.commons.TextWidthUtils;

/**
 * Limits input by width, a Chinese character counting two and a Latin one one (100 by default, that
 * is 50 Chinese characters); input over the limit is cut and onMaxLengthExceeded is called.
 */
public class ByteLengthFilter implements InputFilter {

    public static final int DEFAULT_MAX_LENGTH = 100;

    private int maxLength = DEFAULT_MAX_LENGTH;

    public ByteLengthFilter() {
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence inserted = source.subSequence(start, end);
        int keep = maxLength - (TextWidthUtils.measureWidth(dest) - TextWidthUtils.measureWidth(dest.subSequence(dstart, dend)));
        if (TextWidthUtils.measureWidth(inserted) <= keep) {
            return null;
        }
        onMaxLengthExceeded();
        return keep <= 0 ? "" : TextWidthUtils.truncateToWidth(inserted, keep);
    }

    protected void onMaxLengthExceeded() {
    }
}
