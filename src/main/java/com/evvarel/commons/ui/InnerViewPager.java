/*
 * A ViewPager nested in another touch-consuming parent. On down it forbids the parent from
 * intercepting. During a move it hands the gesture back once the user drags beyond the first or
 * last page. Up and cancel always release the parent. isNeedCheck makes that release decision
 * happen at most once per gesture.
 */
package com.evvarel.commons.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class InnerViewPager extends ViewPager {
  boolean isNeedCheck = false;// 是否真正需要判断后续动作
  private float mLastMotionX;

  public InnerViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    final float x = ev.getX();

    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        getParent().requestDisallowInterceptTouchEvent(true);
        // 记录按下坐标，设置需要判断后续动作标志
        isNeedCheck = true;
        // Fixed at the down position, so the 5-pixel threshold is measured from where the gesture
        // started.
        mLastMotionX = x;
        break;

      case MotionEvent.ACTION_MOVE:
        if (isNeedCheck) {
          // 当前用户是向右滑动，允许父类拦截；否则不允许拦截
          if (x - mLastMotionX > 5 && getCurrentItem() == 0) {
            // On the first page, a rightward drag over 5 px releases the parent.
            isNeedCheck = false;
            getParent().requestDisallowInterceptTouchEvent(false);
          }
          // 当前用户是向左滑动，允许父类拦截；否则不允许拦截
          if (x - mLastMotionX < -5 && getAdapter() != null && getCurrentItem() == getAdapter().getCount() - 1) {
            isNeedCheck = false;
            getParent().requestDisallowInterceptTouchEvent(false);
          }
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        getParent().requestDisallowInterceptTouchEvent(false);
        break;
    }

    // Every event still reaches the pager itself, whatever the parent was told.
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    try {
      // Any exception from the superclass is treated as not intercepting.
      return super.onInterceptTouchEvent(ev);
    } catch (Exception e) {

    }
    return false;
  }

}
