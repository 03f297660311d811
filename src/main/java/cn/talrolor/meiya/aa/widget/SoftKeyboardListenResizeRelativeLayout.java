/*
 * RelativeLayout that infers soft-keyboard visibility from changes in its own height, assuming the
 * window resizes for the keyboard. The first size change, from height 0, records a limit of two
 * thirds of the screen height. Later changes between 128 pixels and that limit call the listener
 * and set a static flag shared by every instance.
 */
package cn.talrolor.meiya.aa.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

public class SoftKeyboardListenResizeRelativeLayout extends RelativeLayout {

    private int keyboardHeightLimit;
    private OnSoftKeyboardRelativeListener listener;
    /**
     * Static, so all instances of this class share and overwrite one flag.
     */
    public static boolean keyboardVisible = false;

    public SoftKeyboardListenResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout only sets the limit, and the cast requires the context to be an
        // Activity.
        if (oldh == 0) {
            updateKeyboardHeightLimit();
        } else {
            int deltaH = h - oldh;
            // Example: screen height 1280 gives a limit of 853; a drop of 500 means shown and a
            // rise of 500 means hidden, while changes of 100 or 900 do nothing.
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

    public void setOnSoftKeyboardRelativeListener(OnSoftKeyboardRelativeListener l) {
        this.listener = l;
    }

    public interface OnSoftKeyboardRelativeListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

}
