/*
 * A MyScaleCropView with an empty scale hook, so zooming no longer moves the crop ratio toward
 * square; only the toggle button still switches it.
 */
package com.evvarel.meiya.view.crop;

import android.content.Context;
import android.util.AttributeSet;

public class MyCropView extends MyScaleCropView {

    public MyCropView(Context context) {
        super(context);
    }

    public MyCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void resetOverlayViewWhenScale(float scale) {

    }
}
