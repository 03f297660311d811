/*
 * Adds a fixed gap above every item of a RecyclerView, the first included; the other sides are not
 * set.
 */
package com.evvarel.meiya.library.comment.image;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpace = 0;

    public VerticalSpaceItemDecoration(int space) {
        this.mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = mSpace;
    }
}
