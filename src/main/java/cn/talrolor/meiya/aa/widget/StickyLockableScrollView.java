/*
 * Sticky-header scroll view with three additions: scrolling can be locked, scroll changes are
 * passed to an optional listener, and vertical over-scroll is capped at 3 density-independent
 * pixels. Locking works by refusing to intercept child touches and declining ACTION_DOWN, while
 * later events of a gesture still reach the base class. Exceptions thrown by the base over-scroll
 * methods are printed and swallowed instead of propagating.
 */
package cn.talrolor.meiya.aa.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.emilsjolander.components.StickyScrollViewItems.StickyScrollView;

/**
 * Supports a lockable ScrollView
 * Works with Sticky ScrollIte --> StickyScrollView
 */
public class StickyLockableScrollView extends StickyScrollView {

    /**
     * Vertical over-scroll limit in pixels, set by every constructor; at density 3.0 it is 9.
     */
    private int overScrollDistance;

    /**
     * Receives the new and the previous horizontal and vertical scroll offsets in pixels on each
     * scroll change.
     */
    public interface OnScrollListener {
        public void onScrollPosition(int left, int top, int oldLeft, int oldTop);
    }

    private OnScrollListener scrollListener;
    /**
     * Starts enabled and is checked on each intercept and each ACTION_DOWN.
     */
    private boolean scrollingEnabled = true;

    public StickyLockableScrollView(Context context) {
        super(context);
        initOverScrollDistance();
    }

    public StickyLockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOverScrollDistance();
    }

    public StickyLockableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initOverScrollDistance();
    }

    @SuppressLint("NewApi")
    public StickyLockableScrollView(Context context, AttributeSet attrs,
                                    int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initOverScrollDistance();
    }

    public void setScrollingEnabled(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        boolean b = true;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Only DOWN is gated, so locking in the middle of a gesture lets the rest of that
                // gesture through.
                if (scrollingEnabled) {
                    b = super.onTouchEvent(ev);
                } else b = false;
                break;
            default:
                b = super.onTouchEvent(ev);
                break;
        }
        return b;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit: while locked, the base class is not consulted at all and children keep
        // every event.
        return scrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener is called before the base class handles the change, with the same four
        // values.
        if (scrollListener != null)
            scrollListener.onScrollPosition(l, t, oldl, oldt);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public OnScrollListener getOnScrollListener() {
        return scrollListener;
    }

    public void setOnScrollListener(OnScrollListener l) {
        this.scrollListener = l;
    }

    @Override
    @SuppressLint("NewApi")
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                   int maxOverScrollY, boolean isTouchEvent) {
        // Stays false if the base call throws, so a failed call reports no clamping.
        boolean b = false;
        try {
            // The caller's maxOverScrollY is replaced by overScrollDistance; the horizontal limit
            // passes through.
            b = super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                    scrollRangeX, scrollRangeY, maxOverScrollX, overScrollDistance, isTouchEvent);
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

    private void initOverScrollDistance() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Converts 3 dp to pixels, truncated: density 2.0 gives 6, density 1.5 gives 4.
        overScrollDistance = (int) (3 * metrics.density);
    }

}
