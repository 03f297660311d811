package cn.talrolor.meiya.aa.util;

import android.text.InputFilter;
import android.text.Spanned;

import com.evvarel.commons.TextWidthUtils;

/**
 * Limits input by width, a Chinese character counting two and a Latin one one (100 by default, that
 * is 50 Chinese characters); input over the limit is cut and onTruncated is called.
 */
public class MaxLengthFilter implements InputFilter {

    private int maxLength = 100;

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence inserted = source.subSequence(start, end);
        int keep = maxLength - (TextWidthUtils.measureWidth(dest) - TextWidthUtils.measureWidth(dest.subSequence(dstart, dend)));
        if (TextWidthUtils.measureWidth(inserted) <= keep) {
            return null;
        }
        onTruncated();
        return keep <= 0 ? "" : TextWidthUtils.truncateToWidth(inserted, keep);
    }

    public void onTruncated() {
    }
}
