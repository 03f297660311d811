/*
 * Makes the pager's swiping switchable. mCanScroll starts false, so touches are refused until
 * setCanScroll(true) passes them back to ViewPager.
 */
package com.evvarel.meiya.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The tab screens' pager: pages change only through the tabs, never by swiping.
 */
public class CustomViewPager extends ViewPager {

    private boolean mCanScroll = false;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While mCanScroll is false, super is never called, so the pager neither takes a drag away
        // from its children nor consumes the touch.
        return mCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mCanScroll && super.onTouchEvent(ev);
    }
}
