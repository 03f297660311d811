/*
 * Gives grid items left and right offsets so columns keep equal width, with spacing between them
 * and none at the outer edges, plus top spacing for every row after the first. Offsets come only
 * from the item's adapter position and spanCount, so each item is assumed to take one span.
 */
package com.evvarel.baselibrary.view.recycleview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 为gridview提供均匀的间距
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;
    /**
     * Carries over from the previous call; offsets are computed from the item position alone.
     */
    private boolean wasLeftColumn = false;

    /**
     * @param spacing   items之间的距离
     * @param spanCount 列数
     */
    public GridSpacingItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int column;
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();

        // itemWidth is each column's width after spanCount-1 gaps; borderWidth is the amount by
        // which a column's share exceeds it, which is the total horizontal offset each item gets.
        // Example: width 1000, spacing 30, 3 columns gives itemWidth (1000-60)/3 = 313 and
        // borderWidth 333-313 = 20.
        int itemWidth = (int) ((parent.getWidth() - (float) spacing * (spanCount - 1)) / spanCount);
        int borderWidth = parent.getWidth() / spanCount - itemWidth;

        // 第一行不加间距
        if (itemPosition < spanCount) {
            outRect.top = 0;
        } else {
            outRect.top = spacing;
        }

        // Continuing the example: position 0 gets left 0 and right 20, and position 2 gets left 20
        // and right 0. Position 1 gets left 30-20 = 10 and right 10, because (1+2)%3 == 0. Each
        // item's offsets sum to 20, and each gap is 20+10 = 30.
        if (itemPosition % spanCount == 0) {
            // 第一列左边不留间距
            column = borderWidth;
            outRect.left = 0;
            outRect.right = column;
            wasLeftColumn = true;
        } else if ((itemPosition + 1) % spanCount == 0) {
            // 最后一列右边不留间距
            wasLeftColumn = false;
            column = borderWidth;
            outRect.right = 0;
            outRect.left = column;
        } else {
            if (itemPosition % spanCount == 1) {
                wasLeftColumn = false;
                outRect.left = spacing - borderWidth;
                if ((itemPosition + 2) % spanCount == 0) {
                    outRect.right = spacing - borderWidth;
                } else {
                    outRect.right = spacing - 2 * spacing / spanCount;
                }
            } else {
                wasLeftColumn = false;
                if ((itemPosition + 2) % spanCount == 0) {
                    outRect.left = (spanCount - 2) * spacing / spanCount;
                    outRect.right = spacing - borderWidth;
                } else {
                    // A middle column c gets left c*spacing/spanCount and right
                    // spacing-(c+1)*spacing/spanCount, using integer division.
                    outRect.left = (itemPosition % spanCount) * spacing / spanCount;
                    outRect.right = spacing - (itemPosition % spanCount + 1) * spacing / spanCount;
                }
            }
        }
        // There is no bottom offset; vertical spacing comes only from the top of rows after the
        // first.
        outRect.bottom = 0;
    }
}
