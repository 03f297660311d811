/*
 * Linear layout manager that sizes the RecyclerView to its content. onMeasure measures each
 * adapter item through measureChild, which takes the view from the recycler, measures it, writes
 * its margin-inclusive size into the shared childSize array and recycles it. A vertical list sums
 * all item heights, while a horizontal one takes only the first item's height. An exact parent
 * height replaces the computed one.
 */
package cn.talrolor.meiya.aa.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.talrolor.meiya.aa.util.LogUtil;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    private final int[] scratchSize = new int[2];
    private int initialSize = 100;
    /**
     * Reused output buffer for measureChild: index 0 holds the width and index 1 the height, both
     * including margins.
     */
    private int[] childSize = new int[2];


    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int height = 0;

        LogUtil.error("state:" + state.toString());

        // 竖直方向时高度为所有子项高度之和，水平方向时取第一个子项的高度
        for (int i = 0; i < getItemCount(); i++) {
            try {
                // The height spec has UNSPECIFIED mode, so a child whose layout height is not a
                // fixed size reports its natural height.
                measureChild(recycler, i, widthSpec, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSize);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                continue;
            }
            // For example, vertical items of 40 and 60 px give 100. Horizontally, only item 0
            // counts, so three items of 50 px give 50.
            if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
                if (i == 0) {
                    height = childSize[1];
                }
            } else {
                height += childSize[1];
            }
        }

        // With EXACTLY, the parent's size wins. AT_MOST and UNSPECIFIED keep the content height
        // computed above.
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(widthSpec, height);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                              int heightSpec, int[] dimensions) {
        final View view = recycler.getViewForPosition(position);
        if (view != null) {
            final RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Vertical padding is subtracted here, and the child's own layout height chooses
            // between an exact spec and the parent's mode.
            final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    getPaddingTop() + getPaddingBottom(), p.height);
            view.measure(widthSpec, childHeightSpec);
            dimensions[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            dimensions[1] = view.getMeasuredHeight() + p.bottomMargin +
                    p.topMargin;
            // Gives the measured view back to the recycler so the later layout pass can reuse it.
            recycler.recycleView(view);
        }
    }


    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

}
