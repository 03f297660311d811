/*
 * Turns taps on RecyclerView children into onItemClick calls whose positions leave out the
 * MyRecyclerView header. A GestureDetector built around ItemClickGestureListener decides whether a
 * touch counts, and a tap on the header is passed through untouched.
 */
package com.evvarel.meiya.library.list.ui.rv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 去除 header
 */
public abstract class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector mGestureDetector;

    private MyRecyclerView mMyRecyclerView;

    public RecyclerItemClickListener(Context context, MyRecyclerView MyRecyclerView) {
        mGestureDetector = new GestureDetector(context, new ItemClickGestureListener(this));
        mMyRecyclerView = MyRecyclerView;
    }

    @Override public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        boolean isIntercept = false;

        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        // The detector only sees events that land on a child, since the null check short-circuits.
        if (childView != null && mGestureDetector.onTouchEvent(e)) {
            // childPosition 包含 header
            int childPosition = rv.getChildAdapterPosition(childView);

            // 如果设置了 header, 则列表看到的是第 2 个 item, 所以点击 header 无法触发点击事件回调
            if (mMyRecyclerView.hasHeader() && childPosition == 0) {
                isIntercept = false;
            } else {
                // Intercepting hands the rest of the gesture to the empty onTouchEvent, so the
                // child does not handle it.
                isIntercept = true;
                // With a header present, adapter position 3 is reported as 2.
                int position = mMyRecyclerView.hasHeader() ? childPosition - 1 : childPosition;
                onItemClick(childView, position);
            }

        }
        return isIntercept;
    }

    @Override public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    protected abstract void onItemClick(View view, int position);
}
