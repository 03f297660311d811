/*
 * Pull-to-refresh scroll view whose scrolling can be switched off at runtime through
 * setScrollingEnabled. While disabled it never intercepts touches from its children and declines
 * ACTION_DOWN in onTouchEvent, so the base class sees no new gesture; all other actions still
 * reach the base class.
 */
package cn.talrolor.meiya.aa.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.syvatia.pulltorefresh.library.PullToRefreshScrollView;

public class PtrLockableScrollView extends PullToRefreshScrollView {

    /**
     * Starts enabled and is read on each intercept and each ACTION_DOWN.
     */
    private boolean scrollingEnabled = true;

    public PtrLockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
                // Only DOWN is checked, so turning scrolling off in the middle of a gesture does
                // not stop that gesture's later events from reaching the base class.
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
        return scrollingEnabled && super.onInterceptTouchEvent(ev);
    }

}
