/*
 * Key listener bound to one view at a time, first clearing itself from any previously bound view.
 */
package com.evvarel.meiya.library.comment;

import android.view.View;

public abstract class ViewKeyListener implements View.OnKeyListener {
    private View boundView = null;

    public void bindView(View view) {
        if (boundView != null) {
            boundView.setOnKeyListener(null);
            boundView = null;
        }
        boundView = view;
        boundView.setOnKeyListener(this);
    }
}
