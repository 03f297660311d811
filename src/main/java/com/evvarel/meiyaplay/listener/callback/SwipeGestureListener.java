/*
 * Turns GestureDetector events into GestureCallback calls. A single tap is forwarded directly, and
 * a scroll is classified as horizontal or vertical by its total travel since the finger went down.
 */
package com.evvarel.meiyaplay.listener.callback;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeGestureListener implements GestureDetector.OnGestureListener {

    private static final float H_SCROLL_THRESHOLD = 60;
    private static final float V_SCROLL_THRESHOLD = 60;

    private GestureCallback callback;

    public SwipeGestureListener(GestureCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        callback.onSingleTap();
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Deltas run from the down event e1 to the current event e2, unlike distanceX and
        // distanceY, which cover only the step since the previous onScroll.
        float deltaX = e2.getX() - e1.getX();
        float deltaY = e2.getY() - e1.getY();

        // Ties go to the vertical branch. For example, down at (100, 300) and now at (180, 310)
        // gives deltaX 80 and deltaY 10. Because 80 > 60, the horizontal callback gets total 80
        // and the negated step, which follows the finger.
        if (Math.abs(deltaX) > Math.abs(deltaY)) {//横向
            if (Math.abs(deltaX) > H_SCROLL_THRESHOLD) {
                callback.onHorizontalScroll(e2, deltaX, -distanceX);
                return true;
            }
        } else if (Math.abs(deltaY) > V_SCROLL_THRESHOLD) {//竖向
            // deltaY is negated so that an upward swipe is positive: y moving from 300 to 200
            // passes 100. Unlike the horizontal case, this path still returns false.
            callback.onVerticalScroll(e2, -deltaY);
        }

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
