/*
 * LinearLayout that infers soft-keyboard visibility from its own height changes, assuming the
 * window resizes when the keyboard opens. The first size change, from height 0, only records a
 * limit of two thirds of the screen height. Later shrinks or growths of more than 128 pixels and
 * less than that limit notify the listener and set a static flag shared by all instances.
 */
package cn.talrolor.meiya.aa.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

public class SoftKeyboardListenResizeLinearLayout extends LinearLayout {

    private int keyboardHeightLimit;
    private OnSoftKeyboardLinearLayoutListener listener;
    /**
     * Static, so every instance of this class writes the same flag, and the last change wins.
     */
    public static boolean keyboardVisible = false;

    public SoftKeyboardListenResizeLinearLayout(Context context) {
        super(context);
    }

    public SoftKeyboardListenResizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A previous height of 0 marks the first layout. getContext must be an Activity here, or
        // the cast fails.
        if (oldh == 0) {
            updateKeyboardHeightLimit();
        } else {
            int deltaH = h - oldh;
            // Example: a screen 1920 pixels tall gives a limit of 1280; a drop of 700 counts as
            // shown, while a drop of 100 or 1500 is ignored.
            if (deltaH < -128 && deltaH > 0 - keyboardHeightLimit) {
                if (listener != null) listener.onKeyboardShown();
                keyboardVisible = true;
            } else if (deltaH > 128 && deltaH < keyboardHeightLimit) {
                if (listener != null) listener.onKeyboardHidden();
                keyboardVisible = false;
            }
        }
    }

    private void updateKeyboardHeightLimit() {
        Activity ctx = ((Activity) getContext());
        DisplayMetrics metrics = new DisplayMetrics();
        ctx.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        keyboardHeightLimit = (metrics.heightPixels * 2) / 3;
    }

    public void setOnSoftKeyboardLinearLayoutListener(OnSoftKeyboardLinearLayoutListener l) {
        this.listener = l;
    }

    public interface OnSoftKeyboardLinearLayoutListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

}
