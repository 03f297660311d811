/*
 * A LinearLayout whose interception first asks an optional InterceptListener. A true answer steals
 * the gesture from the children; otherwise the framework's default decision applies.
 */
package com.evvarel.commons.ui.intercept;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterceptLinearLayout extends LinearLayout implements TouchEventInterceptable {
  InterceptListener listener;

  public InterceptLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setOnInterceptTouchEventListener(InterceptListener listener) {
    this.listener = listener;
  }


  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // && binds before ||, so a listener returning true skips super. With no listener, only super
    // decides.
    return listener != null && listener.shouldIntercept(ev) || super.onInterceptTouchEvent(ev);
  }
}
