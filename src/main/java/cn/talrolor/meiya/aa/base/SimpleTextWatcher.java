package cn.talrolor.meiya.aa.base;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Empty bodies for the three TextWatcher methods, so subclasses override only the ones they need.
 */
public class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
