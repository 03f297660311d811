/*
 * ViewPager for use inside a scrolling parent. On touch down it stops the parent from
 * intercepting. During a move it gives the gesture back once the user drags past the first or last
 * page, so the parent can scroll instead. Control also returns to the parent on up or cancel.
 */
package com.evvarel.meiya.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tobishiba.circularviewpager.library.BaseCircularViewPagerAdapter;

/**
 * 拦截ViewPager左右滑动事件.
 */
public class InnerViewPager extends ViewPager {

    private float mLastMotionX;

    public InnerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True from a down event until the gesture has been released to the parent, so the release
     * happens at most once per gesture.
     */
    boolean isNeedCheck = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        float x = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                isNeedCheck = true;
                mLastMotionX = x;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;

            case MotionEvent.ACTION_MOVE:
                if (isNeedCheck) {
                    if (getAdapter() instanceof BaseCircularViewPagerAdapter) {
                        // Drag distance is measured from the down position, with a 5 px threshold.
                        // For a circular adapter, a rightward drag is released at item 1 or at
                        // countWithoutFakePages + 1, for example item 4 with a count of 3. A
                        // leftward drag is released at item 0 or at getCount() - 2.
                        if (x - mLastMotionX > 5
                                && (getCurrentItem() - 1 == 0 || getCurrentItem() == ((BaseCircularViewPagerAdapter) getAdapter()).getCountWithoutFakePages() + 1)) {
                            isNeedCheck = false;
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }

                        if (x - mLastMotionX < -5 && (getCurrentItem() == getAdapter().getCount() - 2 || getCurrentItem() == 0)) {
                            isNeedCheck = false;
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    } else {
                        if (x - mLastMotionX > 5 && getCurrentItem() == 0) {
                            isNeedCheck = false;
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }

                        if (x - mLastMotionX < -5 && getAdapter() != null && getCurrentItem() == getAdapter().getCount() - 1) {
                            isNeedCheck = false;
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }

                break;
        }

        // The event is always passed on, so the pager itself still pages normally.
        return super.dispatchTouchEvent(ev);
    }


}
