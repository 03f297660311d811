/*
 * A ViewPager whose touch handling catches IllegalArgumentException thrown by the base class,
 * prints its stack trace, and reports the event as neither consumed nor intercepted instead of
 * letting it propagate.
 */
package com.evvarel.meiya.ui.image.browser;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BrowserViewPager extends ViewPager {
    public BrowserViewPager(Context context) {
        super(context);
    }

    public BrowserViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here tells the caller the event was not handled, so the current gesture
        // continues without this pager.
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A false result means the pager does not take the gesture from its child page.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }
}
