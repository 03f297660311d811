/*
 * Interception is decided by comparing how far the drag has moved horizontally and vertically
 * since the touch-down point.
 */
package cn.talrolor.meiya.aa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that takes over only vertical drags, so that children which scroll sideways (pagers,
 * horizontal lists) keep their horizontal drags.
 */
public class VerticalScrollview extends ScrollView {
    private float downX;
    private float downY;

    public VerticalScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // The ScrollView still sees the down event so it can track the gesture, but
                // returning false leaves the gesture with the child.
                super.onInterceptTouchEvent(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                // Mostly horizontal moves stay with the child: from a down at (0,0), a move to
                // (30,10) is not taken. Otherwise ScrollView decides, which it does once the drag
                // passes its touch slop.
                if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    return false;
                }
                return super.onInterceptTouchEvent(ev);
            default:
                return super.onInterceptTouchEvent(ev);
        }
    }
}
