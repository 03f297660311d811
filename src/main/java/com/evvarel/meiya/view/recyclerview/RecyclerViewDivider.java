package com.evvarel.meiya.view.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider between the items of a list. Orientation 0 (HORIZONTAL) puts a divider of the
 * set width between items laid out in a row, 1 (VERTICAL) one of the set height between items in
 * a column. Width and height default to the drawable's own size.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final Drawable mDivider;
    private final int mOrientation;
    private int mWidth;
    private int mHeight;

    public RecyclerViewDivider(Drawable divider, int orientation) {
        mDivider = divider;
        mOrientation = orientation;
        mWidth = Math.max(divider.getIntrinsicWidth(), 0);
        mHeight = Math.max(divider.getIntrinsicHeight(), 0);
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == HORIZONTAL) {
            outRect.set(mWidth, 0, 0, 0);
        } else {
            outRect.set(0, mHeight, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == 0) {
                continue;
            }
            if (mOrientation == HORIZONTAL) {
                mDivider.setBounds(child.getLeft() - mWidth, child.getTop(), child.getLeft(), child.getBottom());
            } else {
                mDivider.setBounds(child.getLeft(), child.getTop() - mHeight, child.getRight(), child.getTop());
            }
            mDivider.draw(c);
        }
    }
}
