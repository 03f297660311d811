/*
 * Wraps the system InputMethodManager to show or hide the soft keyboard, and registers itself on a
 * SoftKeyboardListenedRelativeLayout in the constructor so keyboardShown follows that layout's
 * show and hide events. Call detach() when done, since the layout's listener list otherwise keeps
 * holding this controller.
 */
package com.evvarel.commons.ui.keyboard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardController implements SoftKeyboardListener{
    private SoftKeyboardListenedRelativeLayout layout;
    private Context context;
    private InputMethodManager inputMethodManager;
    private boolean keyboardShown = false;

    public SoftKeyboardController(Context context, SoftKeyboardListenedRelativeLayout layout){
        this.context = context;
        this.layout = layout;
        this.layout.addListener(this);

        inputMethodManager = (InputMethodManager) this.context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onSoftKeyboardShow() {
        keyboardShown = true;
    }
    @Override
    public void onSoftKeyboardHide() {
        keyboardShown = false;
    }

    public void detach(){
        layout.removeListener(this);
    }

    public void hideSoftInput(int flags) {
        // Hides using the layout's window token, so it acts on whichever window the layout is
        // attached to.
        this.inputMethodManager.hideSoftInputFromWindow(
                this.layout.getWindowToken(), flags);
    }

    public void hideSoftInput() {
        hideSoftInput(0);
    }

    public void showSoftInput(final View view, int flags) {
        this.inputMethodManager.showSoftInput(view, flags);
    }

    public void showSoftInput(final View view) {
        showSoftInput(view, 0);
    }
}
