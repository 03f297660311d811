/*
 * RecyclerView with a wider horizontal over-scroll: each overScrollBy call swaps the caller's
 * maxOverScrollX for a distance of 200 density-independent pixels, computed once in the
 * constructors, while the vertical limit passes through unchanged. Exceptions thrown by the base
 * over-scroll methods are printed and swallowed instead of reaching the caller.
 */
package cn.talrolor.meiya.aa.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

@Deprecated
public class OverScrollRecyclerView extends RecyclerView {

    /**
     * Horizontal over-scroll limit in pixels, set by each constructor through initOverScrollExtra
     * before any scrolling can happen.
     */
    private int overScrollExtra;

    public OverScrollRecyclerView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        initOverScrollExtra();
    }

    public OverScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOverScrollExtra();
    }

    @Override
    @SuppressLint("NewApi")
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                   int maxOverScrollY, boolean isTouchEvent) {
        // Stays false if the base call throws, so a failed call reports that no clamping happened.
        boolean b = false;
        try {
            // The caller's maxOverScrollX is ignored here and overScrollExtra is passed in its
            // place.
            b = super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                    scrollRangeX, scrollRangeY, overScrollExtra,
                    maxOverScrollY, isTouchEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    @Override
    @SuppressLint("NewApi")
    protected void onOverScrolled(int scrollX, int scrollY,
                                  boolean clampedX, boolean clampedY) {
        try {
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initOverScrollExtra() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Converts 200 dp to pixels, truncated: density 1.5 gives 300, density 2.0 gives 400.
        overScrollExtra = (int) (200 * metrics.density);
    }

}
