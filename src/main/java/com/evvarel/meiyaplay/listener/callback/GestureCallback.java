/*
 * Receives the taps and direction-filtered scrolls reported by SwipeGestureListener.
 */
package com.evvarel.meiyaplay.listener.callback;

import android.view.MotionEvent;

public interface GestureCallback {

    void onSingleTap();
    void onVerticalScroll(MotionEvent e, float distanceY);
    void onHorizontalScroll(MotionEvent e, float distanceX, float distanceY);
}
