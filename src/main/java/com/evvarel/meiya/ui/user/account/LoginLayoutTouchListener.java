/*
 * On touch-down, the keyboard is hidden from the touched view's window, and the event is passed
 * on.
 */
package com.evvarel.meiya.ui.user.account;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A touch outside the inputs hides the keyboard.
 */
class LoginLayoutTouchListener implements View.OnTouchListener {
    private final LoginActivity mActivity;

    LoginLayoutTouchListener(LoginActivity activity) {
        mActivity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN acts, so a move or lift in the same gesture doesn't hide the keyboard
        // again.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A null manager is skipped.
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        // Returning false leaves the event unconsumed, so the layout's own click and scroll
        // handling still runs.
        return false;
    }
}
