/*
 * Adds spacing between cells of a RecyclerView that uses GridLayoutManager. Each item gets the
 * spacing on its left and bottom, except first-column items, which get no left spacing. Other
 * layout managers get no offsets.
 */
package com.evvarel.beauty.ui.pickphoto;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int position = parent.getChildLayoutPosition(view);
            // with includeEdge the first item gets no offsets and is not counted in the grid columns
            if (includeEdge && position == 0) {
                return;
            }
            outRect.left = spacing;
            outRect.bottom = spacing;
            if (includeEdge) {
                position--;
            }
            // With includeEdge the position is shifted before the column test. For example, with
            // span count 3, positions 1, 4 and 7 become 0, 3 and 6 and lose their left spacing.
            if ((position % ((GridLayoutManager) parent.getLayoutManager()).getSpanCount()) == 0) {
                outRect.left = 0;
            }
        }
    }
}
