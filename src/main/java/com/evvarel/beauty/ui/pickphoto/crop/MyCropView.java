/*
 * Subclass of MyScaleCropView that passes its constructors straight through and overrides
 * onScaleChanged with an empty body, so scale changes trigger nothing here.
 */
package com.evvarel.beauty.ui.pickphoto.crop;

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

    //缩放变化时不做处理
    @Override
    protected void onScaleChanged(float scale) {

    }

}
