/*
 * Waits on the layout's global layout events until it has a real height, then copies that height
 * into the layout params of both vertical lines and applies them.
 */
package com.evvarel.meiya.ui.trial.recipients;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Once the address dialog's content is laid out, its two vertical divider lines are made as tall
 * as the content. Runs once.
 */
class VerticalLineLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final ConfirmRecipientDialog mDialog;
    private final ViewGroup.LayoutParams mRightParams;
    private final View mLayout;
    private final ViewGroup.LayoutParams mLeftParams;
    private final ImageView mRightLine;
    private final ImageView mLeftLine;

    VerticalLineLayoutListener(ConfirmRecipientDialog dialog, ViewGroup.LayoutParams rightParams, View layout,
                               ViewGroup.LayoutParams leftParams, ImageView rightLine, ImageView leftLine) {
        mDialog = dialog;
        mRightParams = rightParams;
        mLayout = layout;
        mLeftParams = leftParams;
        mRightLine = rightLine;
        mLeftLine = leftLine;
    }

    @Override
    public void onGlobalLayout() {
        int height = mLayout.getHeight();
        // Global layout fires on every layout pass; a height of 0 means the content is not
        // measured yet, so the listener stays registered and tries again on the next pass.
        if (height <= 0) {
            return;
        }
        mLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        mRightParams.height = height;
        mLeftParams.height = height;
        // Setting the params again, not just changing their fields, is what makes the lines lay
        // out again with the new height.
        mRightLine.setLayoutParams(mRightParams);
        mLeftLine.setLayoutParams(mLeftParams);
    }
}
