/*
 * Builds one horizontal row of adapter-supplied columns that fills the width. On each new width,
 * onSizeChanged drops all children and passes the paddings, column width, minimum gap and width to
 * ColumnLayoutCalculator. From these it gets a column count and a gap, then asks the adapter for
 * one view per column. refreshViews later hands each existing child back to the adapter. The
 * adapter must be set before a width change, or no children are built until the width changes
 * again.
 */
package com.evvarel.meiya.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evvarel.meiya.StyleableAttrs;
import com.evvarel.meiya.cmpts.log.Logger2;

/**
 * Horizontal LinearLayout that fills its width with adapter-created columns
 * of a fixed width; the column count and the margin between columns are
 * computed from the available width.
 */
public class FillRowLayout extends LinearLayout {
    /**
     * Width of the last rebuild; it starts at 0, so a reported width of 0 never triggers a
     * rebuild.
     */
    private int mLastWidth;
    int mColumnWidth = 0;
    int mMinCenterMargin = 0;
    FillRowLayoutAdapter mAdapter;

    public FillRowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, StyleableAttrs.FillRowLayout, 0, 0);
        // Styleable indexes 0 and 1 are read as pixel sizes, each defaulting to 0 when unset.
        mColumnWidth = a.getDimensionPixelSize(0, 0);
        mMinCenterMargin = a.getDimensionPixelSize(1, 0);
        a.recycle();
        log("ColumnWidth: " + mColumnWidth);
        log("MinCenterMargin: " + mMinCenterMargin);
    }

    public int getColumnWidth() {
        return mColumnWidth;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Repeated callbacks for the same width, such as height-only changes, return early and
        // keep the existing children.
        if (mLastWidth == w) {
            return;
        }
        mLastWidth = w;

        removeAllViews();

        log("onSizeChanged: " + w);
        log("getPaddingLeft: " + this.getPaddingLeft());
        log("getPaddingRight: " + this.getPaddingRight());

        int paddingLeft = this.getPaddingLeft();
        int paddingRight = this.getPaddingRight();

        ColumnLayoutCalculator calculator = new ColumnLayoutCalculator();
        calculator.init(paddingLeft, paddingRight, mColumnWidth, mMinCenterMargin, w);
        calculator.calculate();

        int columnCount = calculator.getColumnCount();
        int marginCenter = calculator.getMarginCenter();

        log("ColumnCount: " + columnCount);
        log("MarginCenter: " + marginCenter);

        if (mAdapter != null) {
            for (int i = 0; i < columnCount; i++) {
                View child = mAdapter.createView(this, i, null);
                LayoutParams lp = new LayoutParams(mColumnWidth, LayoutParams.MATCH_PARENT);
                // Every column but the last gets the gap as a right margin: 3 columns of width 100
                // with a gap of 10 take 110, 110 and 100 pixels.
                if (i != (columnCount - 1)) {
                    lp.setMargins(0, 0, marginCenter, 0);
                }
                addView(child, lp);
            }
        }
    }

    /**
     * 刷新所有子View的UI
     */
    public void refreshViews() {
        int childCount = getChildCount();
        Logger2.debug("refreshViews", "getChildCount()  = " + childCount);
        if (childCount > 0) {
            if (mAdapter != null) {
                for (int i = 0; i < childCount; i++) {
                    // The existing child is passed as the reusable view and any returned view is
                    // discarded, so the adapter must update it in place.
                    mAdapter.createView(this, i, getChildAt(i));
                    requestLayout();
                }
            }
        }
    }

    public void setFillRowLayoutAdapter(FillRowLayoutAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    void log(String txt) {
        Logger2.debug("FillRowLayout", txt);
    }
}
