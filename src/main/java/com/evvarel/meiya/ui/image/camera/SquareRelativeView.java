/*
 * A RelativeLayout measured as a square whose side comes from the ScreenUtils builder chain,
 * minusDp(2) then divide(3), whatever size the parent offers.
 */
package com.evvarel.meiya.ui.image.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evvarel.commons.view.ScreenUtils;

public class SquareRelativeView extends RelativeLayout {

    private int mDivideCount = 3;
    private int mMinusByDp = 2;

    public SquareRelativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The normal pass measures the children first; only the view's final size is overridden.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sideLength = ScreenUtils
                .builder()
                .minusDp(mMinusByDp)
                .divide(mDivideCount)
                .calculate();
        setMeasuredDimension(sideLength, sideLength);
    }
}
