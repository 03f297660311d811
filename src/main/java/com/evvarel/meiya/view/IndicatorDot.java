/*
 * Row of dot images with one selected at a time. The constructor resolves the normal and selected
 * drawables, dot size and spacing from XML attributes. When these are missing it falls back to
 * bundled dots, 6 dp and 5 dp. setIndicatorNum rebuilds the row with the first dot selected, and
 * setCurrentItem moves the selection. Size and spacing setters only affect dots built by a later
 * setIndicatorNum, while drawable setters apply to later setIndicatorNum and setCurrentItem calls.
 */
package com.evvarel.meiya.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvarel.meiya.R;
import com.evvarel.meiya.StyleableAttrs;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆点指示器
 */
public class IndicatorDot extends LinearLayout {

    private Context mContext;
    private Drawable mNormalDrawable;
    private Drawable mSelectedDrawable;
    /**
     * Holds the dp default until the constructor overwrites it with pixels; mSpacing works the
     * same way.
     */
    private int mDotSize = 6;//dp
    private int mSpacing = 5;//dp
    /**
     * Mirrors the child views in order, so setCurrentItem can index dots by position.
     */
    private List<ImageView> mImageList = new ArrayList<>();

    public IndicatorDot(Context context) {
        this(context, null);
    }

    public IndicatorDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(
                attrs, StyleableAttrs.IndicatorDot);

        Drawable drawableNormal = a.getDrawable(0);

        if (null == drawableNormal) {
            drawableNormal = mContext.getResources().getDrawable(R.drawable.ic_point_white_n);
        }
        mNormalDrawable = drawableNormal;

        Drawable drawableSelected = a.getDrawable(1);

        if (null == drawableSelected) {
            drawableSelected = mContext.getResources().getDrawable(R.drawable.ic_point_pink_p);
        }

        mSelectedDrawable = drawableSelected;

        int dotSize = (int) a.getDimension(2, 0);

        // An unset attribute reads as 0, and any non-positive size falls back to the converted
        // default.
        if (dotSize <= 0) {
            dotSize = dp2px(mDotSize);
        }
        mDotSize = dotSize;


        int spacing = (int) a.getDimension(3, 0);

        if (spacing <= 0) {
            spacing = dp2px(mSpacing);
        }

        mSpacing = spacing;
        a.recycle();
    }

    /**
     * 设置指示点数量
     *
     * @param number 指示点数量
     */
    public void setIndicatorNum(int number) {
        removeAllViews();
        mImageList.clear();
        // Each dot, the last included, gets a right margin of mSpacing: 3 dots of 12 px with 10 px
        // spacing span 66 px. A count of 0 or less leaves the row empty.
        for (int i = 0; i < number; i++) {
            ImageView img = new ImageView(mContext);
            if (i == 0) {
                img.setImageDrawable(mSelectedDrawable);
            } else {
                img.setImageDrawable(mNormalDrawable);
            }
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.width = mDotSize;
            layoutParams.height = mDotSize;
            layoutParams.setMargins(0, 0, mSpacing, 0);
            mImageList.add(img);
            addView(img, layoutParams);
        }
    }

    /**
     * 清除所有index dot，移除所有layout
     */
    public void clearDot() {
        removeAllViews();
        mImageList.clear();
    }

    /**
     * 设置当前位置
     * @param current
     */
    public void setCurrentItem(int current) {
        // Out-of-range positions are ignored, which also covers an empty row.
        if (current > mImageList.size() - 1 || current < 0) {
            return;
        }
        for (int i = 0; i < mImageList.size(); i++) {
            mImageList.get(i).setImageDrawable(mNormalDrawable);
        }
        mImageList.get(current).setImageDrawable(mSelectedDrawable);
    }

    public void setDotSize(int dotSize) {
        // Takes dp and stores pixels.
        mDotSize = dp2px(dotSize);
    }

    public void setSpacing(int spacing) {
        mSpacing = dp2px(spacing);
    }

    public void setNormalDrawable(Drawable mNormalDrawable) {
        this.mNormalDrawable = mNormalDrawable;
    }

    public void setNormalDrawable(int resDrawable) {
        setNormalDrawable(mContext.getResources().getDrawable(resDrawable));
    }

    public void setSelectedDrawable(Drawable mSelectedDrawable) {
        this.mSelectedDrawable = mSelectedDrawable;
    }

    public void setSelectedDrawable(int resDrawable) {
        setSelectedDrawable(mContext.getResources().getDrawable(resDrawable));
    }

    /**
     * The cast truncates: 5 dp at density 1.5 gives 7.5, stored as 7.
     */
    private int dp2px(float dp) {
        int px = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                        mContext.getResources().getDisplayMetrics());
        return px;
    }

}
