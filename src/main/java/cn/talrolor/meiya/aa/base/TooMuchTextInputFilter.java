/*
 * Length-limiting input filter that also runs an overridable hook when an edit is rejected
 * outright.
 */
package cn.talrolor.meiya.aa.base;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * 用于实现防呆(fool-proof)的输入过滤器。
 */
public class TooMuchTextInputFilter extends InputFilter.LengthFilter {

    public TooMuchTextInputFilter(int max) {
        super(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence ret = super.filter(source, start, end, dest, dstart, dend);
        // LengthFilter returns null to accept an edit, a shortened copy when only part fits, and
        // "" when nothing fits. Only the last case calls the hook, for example max 5 with five
        // characters present and one more typed.
        if (ret != null && TextUtils.isEmpty(ret)) {
            onInputLimitReached();
        }
        return ret;
    }

    protected void onInputLimitReached() {

    }
}
