/*
 * Adds spacing between cells of a RecyclerView using GridLayoutManager, optionally leaving a
 * leading header item with no offsets. Every other cell gets the space on its bottom and left,
 * except cells in the first column, which get no left space.
 */
package com.evvarel.meiya.view.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private boolean hasHeader;


    public GridSpaceItemDecoration(int space, boolean hasHeader) {
        this.space = space;
        this.hasHeader = hasHeader;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int pos = parent.getChildLayoutPosition(view);

            // A header occupies adapter position 0, so it gets no offsets at all.
            if (hasHeader && pos == 0) {
                return;
            }

            outRect.left = space;
            outRect.bottom = space;

            if (hasHeader) {
                // Shifting past the header makes column maths start at the first real cell. With 3
                // spans and a header, position 4 becomes 3, and 3 % 3 == 0 puts it in the first
                // column with no left space.
                --pos;
            }
            if ((pos) % (((GridLayoutManager) parent.getLayoutManager()).getSpanCount()) == 0) {
                outRect.left = 0;
            }

        }
    }
}
