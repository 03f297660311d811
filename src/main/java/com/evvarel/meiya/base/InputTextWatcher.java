package com.evvarel.meiya.base;

import android.text.TextWatcher;

/**
 * A TextWatcher for input screens that only care about the text after it changed: the before and
 * during calls do nothing, afterTextChanged is the subclass's.
 */
public abstract class InputTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
