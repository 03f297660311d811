package com.evvarel.meiya.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for a person's name: letters, digits, underscores and Chinese characters only, at
 * most 20 units long (a Chinese character counts 2, any other character 1). Typing a disallowed
 * character drops the typed text and calls onForbid; text that would pass the limit is dropped and
 * onNumberLimit is called; accepted text calls onAllow. Deleting is always let through. init()
 * must run before the filter is set on a field.
 */
public abstract class InputNameFilter implements InputFilter {
    public static final int DEFAULT_MAX_LENGTH = 20;

    private String mAllowed;
    private int mMaxLength;

    public void init() {
        mAllowed = "^[a-zA-Z0-9_\\u4e00-\\u9fa5]+$";
        mMaxLength = DEFAULT_MAX_LENGTH;
    }

    protected abstract void onAllow();

    protected abstract void onForbid();

    protected abstract void onNumberLimit();

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence typed = source.subSequence(start, end);
        if (typed.length() == 0) {
            return null;
        }
        if (!typed.toString().matches(mAllowed)) {
            onForbid();
            return "";
        }
        String result = new StringBuilder(dest).replace(dstart, dend, typed.toString()).toString();
        if (lengthOf(result) > mMaxLength) {
            onNumberLimit();
            return "";
        }
        onAllow();
        return null;
    }

    static int lengthOf(String text) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            length += (c >= '\u4e00' && c <= '\u9fa5') ? 2 : 1;
        }
        return length;
    }
}
