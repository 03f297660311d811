/*
 * Holds a context and a layout view. hideKeyboard closes the keyboard for the layout's window,
 * showKeyboard focuses the given view and asks for the keyboard on it, and release clears both, so
 * later calls do nothing.
 */
package com.evvarel.commons.ui.keyboard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for the window of the given layout.
 */
public class SoftKeyboardHelper {
    private Context context;
    private View layout;

    public SoftKeyboardHelper(Context context, View layout) {
        this.context = context;
        this.layout = layout;
    }

    private InputMethodManager imm() {
        return context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void hideKeyboard() {
        InputMethodManager imm = imm();
        if (imm != null && layout != null) {
            imm.hideSoftInputFromWindow(layout.getWindowToken(), 0);
        }
    }

    public void showKeyboard(View view) {
        InputMethodManager imm = imm();
        if (imm != null && view != null) {
            view.requestFocus();
            // SHOW_IMPLICIT makes this a soft request that the system may decline, unlike a forced
            // show.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Drops the references to the context and layout.
     */
    public void release() {
        context = null;
        layout = null;
    }
}
