package com.evvarel.meiya.ui.user.edit;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the account info page outside its fields hides the keyboard; the touch goes on as usual.
 */
class HideKeyboardTouchListener implements View.OnTouchListener {
    private final AccountInfoEditActivity mActivity;

    HideKeyboardTouchListener(AccountInfoEditActivity activity) {
        mActivity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mActivity.hideKeyboard();
        }
        return false;
    }
}
