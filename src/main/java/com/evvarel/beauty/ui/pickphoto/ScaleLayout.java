package com.evvarel.beauty.ui.pickphoto;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evvarel.beauty.AppResources;

/**
 * RelativeLayout whose height follows its measured width: height = width × scale + offsetY. The
 * scale comes from a direct XML ratio, or is derived from XML width and height values, or is set
 * at runtime. Only the two-argument constructor reads attributes; the other constructors leave
 * scale at 0, so measuring falls back to the normal RelativeLayout behaviour until a setter is
 * called.
 */
public class ScaleLayout extends RelativeLayout {
    /**
     * Height-to-width ratio. A value of 0 or below turns off the width-based height.
     */
    public float scale;
    private float offsetY;

    public ScaleLayout(Context context) {
        super(context);
    }

    public ScaleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attrs) {
        // Index 0 is a direct ratio. Indices 1 and 2 are width and height, used only when index 0
        // is absent; for example 4 and 3 give scale 0.75. Index 3, the offset, is also read only
        // in that case.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppResources.ExpandableTextViewStyleable.ScaleLayout);
        scale = typedArray.getFloat(0, -1);
        if (scale == -1) {
            float width = typedArray.getFloat(1, -1);
            float height = typedArray.getFloat(2, -1);
            offsetY = typedArray.getDimensionPixelOffset(3, 0);
            if (width > 0 && height > 0) {
                scale = height / width;
            }
        }
        typedArray.recycle();
    }

    public ScaleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScaleLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, width 1080 with scale 0.75 and offsetY 20 gives height 830. The height spec
        // reuses the width spec's mode.
        if (scale > 0.0f) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) ((width * scale) + offsetY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(widthMeasureSpec));
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Both setters call requestLayout so the new height applies on the next measure pass.
     */
    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
        requestLayout();
    }

    public void setWidthAndHeightScale(float widthAndHeightScale) {
        this.scale = widthAndHeightScale;
        requestLayout();
    }
}
