/*
 * Gives every item the same top offset, in pixels, and leaves the other sides of outRect
 * untouched. EmojiImageTextInputView passes 5dp converted to pixels.
 */
package com.evvarel.meiya.library.comment.image;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int topSpacing =0;

    public SpaceItemDecoration(int topSpacing) {
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = topSpacing;
    }
}
