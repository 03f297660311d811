/*
 * Draws a divider after each visible RecyclerView child and reserves room for it, in a vertical or
 * horizontal list. getItemOffsets adds the insets plus the divider size to each item's bottom edge
 * (vertical) or right edge (horizontal), and onDraw paints the drawable inside that gap. The
 * constructor fixes the drawable and orientation. Both passes read the same size and inset fields,
 * so the reserved space and the drawn bounds stay aligned.
 */
package com.evvarel.beauty.ui.Base;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 *  【分割线】
 *
 *  为列表添加分割线。
 *
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;
    private int orientation;
    private int dividerWidth;
    private int dividerHeight;
    private int leftInset;
    private int rightInset;
    private int topInset;
    private int bottomInset;

    public DividerItemDecoration(Drawable divider, int orientation) {
        setDrawable(divider);
        setOrientation(orientation);
    }

    private void setDrawable(Drawable drawable) {
        divider = drawable;
        // A null drawable is replaced with solid red, so drawing never dereferences null.
        if (divider == null) {
            divider = new ColorDrawable(Color.RED);
        }
        // Size comes from the drawable's intrinsic size. A drawable without one, such as a
        // ColorDrawable, reports -1 and is given 1 px instead.
        dividerWidth = divider.getIntrinsicWidth() < 0 ? 1 : divider.getIntrinsicWidth();
        dividerHeight = divider.getIntrinsicHeight() < 0 ? 1 : divider.getIntrinsicHeight();
    }

    private void setOrientation(int orientation) {
        // Only LinearLayoutManager orientations are accepted and anything else throws, so the else
        // branches in onDraw and getItemOffsets mean the other valid orientation.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    /**
     * Replaces only the width taken from the drawable. It matters for horizontal lists, where both
     * getItemOffsets and drawHorizontal read it.
     */
    public void setDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        // The divider spans the list width inside its padding and side insets; only its vertical
        // position changes from child to child.
        final int left = parent.getPaddingLeft() + leftInset;
        final int right = parent.getWidth() - parent.getPaddingRight() - rightInset;
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider sits below the child's bottom margin plus topInset; e.g. child bottom
            // 200, margin 8, topInset 0 and height 1 give bounds from 208 to 209.
            final int top = child.getBottom() + params.bottomMargin + topInset;
            final int bottom = top + dividerHeight;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop() + topInset;
        final int bottom = parent.getHeight() - parent.getPaddingBottom() - bottomInset;
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirrors drawVertical sideways: the child's right edge plus its right margin plus
            // leftInset, then dividerWidth wide.
            final int left = child.getRight() + params.rightMargin + leftInset;
            final int right = left + dividerWidth;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // The reserved size must equal inset plus divider so the drawn divider lands inside
            // the gap; e.g. width 1 with no insets reserves 1 px on every item's right, the last
            // item included.
            outRect.set(0, 0, leftInset + dividerWidth + rightInset, 0);
        } else {
            outRect.set(0, 0, 0, topInset + dividerHeight + bottomInset);
        }
    }
}
