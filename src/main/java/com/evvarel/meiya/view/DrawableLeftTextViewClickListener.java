package com.evvarel.meiya.view;

import android.view.View;

/**
 * Passes a click on the view's row to the listener set with setClickListener, if any.
 */
class DrawableLeftTextViewClickListener implements View.OnClickListener {
    private final DrawableLeftTextView view;

    DrawableLeftTextViewClickListener(DrawableLeftTextView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.mClickListener != null) {
            view.mClickListener.onClick(v);
        }
    }
}
