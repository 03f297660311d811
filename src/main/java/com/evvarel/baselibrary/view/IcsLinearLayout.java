/*
 * Adds divider support to LinearLayout by reading divider, showDividers, dividerPadding and
 * measureWithLargestChild itself and drawing the dividers in onDraw. Space for each divider is
 * reserved by writing its size into child margins during measureChildWithMargins. The draw methods
 * then paint into those margin slots, so both steps depend on hasDividerBeforeChild giving the
 * same answer. When measureWithLargestChild is on, onMeasure lets LinearLayout measure first and
 * then re-measures weighted children to the largest child's size.
 */
package com.evvarel.baselibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class IcsLinearLayout extends LinearLayout{
    /**
     * Order matters: the constructor reads each attribute by its index in this array.
     */
    private static final int[] dividerAttrs = {
            android.R.attr.divider,
            android.R.attr.measureWithLargestChild,
            android.R.attr.showDividers,
            android.R.attr.dividerPadding
    };
    /**
     * Decides whether a ColorDrawable divider is confined by clipping or by setting its bounds.
     */
    private static final boolean honeycombOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    private Drawable divider;
    private boolean dividerIsColor;
    /**
     * Intrinsic size of the divider, or 0 without one. It is used both as the reserved margin and
     * as the painted thickness.
     */
    protected int dividerWidth;
    protected int dividerHeight;
    private int showDividers;
    private int dividerPadding;
    private boolean measureWithLargestChild;

    public IcsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, dividerAttrs);

        // Goes through setDividerDrawable so the cached size and the willNotDraw flag are set too.
        setDividerDrawable(a.getDrawable(0));
        showDividers = a.getInt(2, 0);
        dividerPadding = a.getDimensionPixelSize(3, 0);
        measureWithLargestChild = a.getBoolean(1, false);

        a.recycle();
    }

    @Override
    public void setShowDividers(int showDividers) {
        // Only a changed value triggers a new layout and redraw; the field is assigned either way.
        if (showDividers != this.showDividers) {
            requestLayout();
            invalidate();
        }

        this.showDividers = showDividers;
    }

    @Override
    public int getShowDividers() {
        return showDividers;
    }

    @Override
    public void setDividerDrawable(Drawable divider) {
        // Passing the current instance again returns early and requests no layout.
        if (divider != this.divider) {
            this.divider = divider;
            dividerIsColor = divider instanceof ColorDrawable;
            if (divider != null) {
                dividerWidth = divider.getIntrinsicWidth();
                dividerHeight = divider.getIntrinsicHeight();
            } else {
                dividerWidth = 0;
                dividerHeight = 0;
            }
            // A ViewGroup with willNotDraw set skips onDraw, so onDraw runs only when a divider
            // exists.
            setWillNotDraw(divider == null);
            requestLayout();
        }
    }

    @Override
    public void setDividerPadding(int padding) {
        // Read at draw time by drawDividerHorizontal and drawDividerVertical.
        this.dividerPadding = padding;
    }

    @Override
    public int getDividerPadding() {
        return dividerPadding;
    }

    @Override
    public int getDividerWidth() {
        return dividerWidth;
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // Called for each child while LinearLayout measures. The margin written here is what the
        // draw methods subtract to find where a divider goes.
        final int index = indexOfChild(child);
        final int orientation = getOrientation();
        final LinearLayout.LayoutParams params = (LayoutParams)child.getLayoutParams();
        // This overwrites the child's own top or left margin with the divider size.
        if(hasDividerBeforeChild(index)) {
            if(orientation == VERTICAL) {
                params.topMargin = dividerHeight;
            } else {
                params.leftMargin = dividerWidth;
            }
        }

        int count = getChildCount();
        // Only the last child carries the end divider's space, as its bottom or right margin.
        if(index == count - 1 && hasDividerBeforeChild(count)) {
            if(orientation == VERTICAL) {
                params.bottomMargin = dividerHeight;
            } else {
                params.rightMargin = dividerWidth;
            }
        }

        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(divider != null) {
            if(getOrientation() == VERTICAL) {
                drawDividersVertical(canvas);
            } else {
                drawDividersHorizontal(canvas);
            }
        }
        super.onDraw(canvas);
    }

    void drawDividersVertical(Canvas canvas) {
        int count = getChildCount();

        for(int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            // GONE children get no divider even when hasDividerBeforeChild is true for their
            // index.
            if(child != null && child.getVisibility() != GONE && hasDividerBeforeChild(i)) {
                LayoutParams params = (LayoutParams)child.getLayoutParams();
                // The divider fills the top-margin slot: a child at top 120 with margin 2 gets a
                // divider from y 118 to 120.
                int top = child.getTop() - params.topMargin;
                drawDividerHorizontal(canvas, top);
            }
        }

        // Index count asks for the end divider. With no children, getChildAt(-1) returns null, so
        // the divider sits just above the bottom padding. Otherwise it starts at the last child's
        // bottom, inside that child's bottom-margin slot.
        if(hasDividerBeforeChild(count)) {
            View bottomView = getChildAt(count - 1);
            int bottom = bottomView == null?getHeight() - getPaddingBottom() - dividerHeight:bottomView.getBottom();
            drawDividerHorizontal(canvas, bottom);
        }

    }

    void drawDividersHorizontal(Canvas canvas) {
        int count = getChildCount();
        for(int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            // Same rules as drawDividersVertical, applied along the x axis using left and right
            // margins.
            if(child != null && child.getVisibility() != GONE && hasDividerBeforeChild(i)) {
                LayoutParams params = (LayoutParams)child.getLayoutParams();
                int position = child.getLeft() - params.leftMargin;
                drawDividerVertical(canvas, position);
            }
        }

        if(hasDividerBeforeChild(count)) {
            View rightView = getChildAt(count - 1);
            int right = rightView == null?getWidth() - getPaddingRight() - dividerWidth:rightView.getRight();
            drawDividerVertical(canvas, right);
        }

    }

    void drawDividerHorizontal(Canvas canvas, int y) {
        // Before Honeycomb, a ColorDrawable divider is confined by a clip that is saved and
        // restored around the draw. Otherwise its bounds are set to the same rectangle. Either way
        // it spans the width inside padding, inset by dividerPadding at both ends.
        if(dividerIsColor && !honeycombOrLater) {
            canvas.save();
            canvas.clipRect(getPaddingLeft() + dividerPadding, y, getWidth() - getPaddingRight() - dividerPadding, y + dividerHeight);
            divider.draw(canvas);
            canvas.restore();
        } else {
            divider.setBounds(getPaddingLeft() + dividerPadding, y, getWidth() - getPaddingRight() - dividerPadding, y + dividerHeight);
            divider.draw(canvas);
        }

    }

    void drawDividerVertical(Canvas canvas, int x) {
        if(dividerIsColor && !honeycombOrLater) {
            canvas.save();
            canvas.clipRect(x, getPaddingTop() + dividerPadding, x + dividerWidth, getHeight() - getPaddingBottom() - dividerPadding);
            divider.draw(canvas);
            canvas.restore();
        } else {
            divider.setBounds(x, getPaddingTop() + dividerPadding, x + dividerWidth, getHeight() - getPaddingBottom() - dividerPadding);
            divider.draw(canvas);
        }

    }

    /**
     * Index 0 means the beginning divider, an index equal to the child count means the end
     * divider, and any other index means a middle divider. A middle divider needs
     * SHOW_DIVIDER_MIDDLE and at least one earlier child that is not GONE. So with children A
     * (GONE), B and C, there is none before B but one before C. The child at the index is not
     * checked here; callers check it.
     */
    protected boolean hasDividerBeforeChild(int childIndex) {
        boolean result;
        if(childIndex == 0) {
            result = (showDividers & SHOW_DIVIDER_BEGINNING) != 0;
        } else if(childIndex == getChildCount()) {
            result = (showDividers & SHOW_DIVIDER_END) != 0;
        } else {
            boolean hasVisibleViewBefore = false;
            if((showDividers & SHOW_DIVIDER_MIDDLE) != 0) {
                for(int i = childIndex - 1; i >= 0; --i) {
                    if(getChildAt(i).getVisibility() != GONE) {
                        hasVisibleViewBefore = true;
                        break;
                    }
                }
            }

            result = hasVisibleViewBefore;
        }

        return result;
    }

    @Override
    public boolean isMeasureWithLargestChildEnabled() {
        return measureWithLargestChild;
    }

    @Override
    public void setMeasureWithLargestChildEnabled(boolean enabled) {
        measureWithLargestChild = enabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Normal measurement first, because the helpers below read the sizes it produced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(measureWithLargestChild) {
            switch(getOrientation()) {
                case HORIZONTAL:
                    measureHorizontal();
                    break;
                case VERTICAL:
                    measureVertical();
            }
        }

    }

    /**
     * Takes the largest measured width among the children and re-measures each visible weighted
     * child to exactly that width, keeping its measured height. It then sets this layout's width
     * to the visible children's widths plus their horizontal margins and padding. Example: a
     * weighted child 40 wide and an unweighted one 80 wide, with no margins and padding 10 each
     * side, give 80 + 80 + 20 = 180.
     */
    private void measureHorizontal() {
        int largestWidth = 0;
        int count = getChildCount();

        int childNum;
        for(childNum = 0; childNum < count; ++childNum) {
            largestWidth = Math.max(getChildAt(childNum).getMeasuredWidth(), largestWidth);
        }

        // From here on, childNum is reused as the running total width.
        childNum = 0;

        for(int i = 0; i < count; ++i) {
            int childWidth = 0;
            View child = getChildAt(i);
            if(child != null && child.getVisibility() != GONE) {
                LayoutParams params = (LayoutParams)child.getLayoutParams();
                float childExtra = params.weight;
                if(childExtra > 0.0F) {
                    childWidth = largestWidth;
                    child.measure(MeasureSpec.makeMeasureSpec(largestWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
                } else {
                    childWidth = child.getMeasuredWidth();
                }

                childNum += childWidth + params.leftMargin + params.rightMargin;
            }
        }

        childNum += getPaddingLeft() + getPaddingRight();
        // Height from the first measurement pass is kept.
        setMeasuredDimension(childNum, getMeasuredHeight());
    }

    /**
     * Vertical counterpart of measureHorizontal: weighted children get the largest measured
     * height, and only this layout's measured height changes.
     */
    private void measureVertical() {
        int count = getChildCount();
        int largestHeight = 0;

        int childNum;
        for(childNum = 0; childNum < count; ++childNum) {
            largestHeight = Math.max(getChildAt(childNum).getMeasuredHeight(), largestHeight);
        }

        childNum = 0;

        for(int i = 0; i < count; ++i) {
            int childHeight = 0;
            View child = getChildAt(i);
            if(child != null && child.getVisibility() != GONE) {
                LayoutParams params = (LayoutParams)child.getLayoutParams();
                float childExtra = params.weight;
                if(childExtra > 0.0F) {
                    childHeight = largestHeight;
                    child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(largestHeight, MeasureSpec.EXACTLY));
                } else {
                    childHeight = child.getMeasuredHeight();
                }

                childNum += childHeight + params.topMargin + params.bottomMargin;
            }
        }

        childNum += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getMeasuredWidth(), childNum);
    }
}
