/*
 * An ImageView that sets its height to its measured width, so it lays out square whatever height
 * the parent offers.
 */
package com.evvarel.meiya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SqureImageView extends ImageView {
    public SqureImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SqureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SqureImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measures normally first so the width honours its spec; the height spec is then ignored.
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width); //设置宽高一样
    }
}
