/*
 * Lets the user tap, long-press or drag a view inside a RelativeLayout, by installing itself as
 * the view's touch listener. A press schedules a long-press check. Moving past the touch slop
 * switches to dragging, cancels that check, and shifts the view's margins by offsets the
 * DragControl may adjust. Releasing without a drag or a consumed long press posts a click.
 * setControl must be called before any drag or adjustToFit, since both use the control.
 */
package cn.talrolor.meiya.aa.widget.tag;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import cn.talrolor.meiya.aa.widget.tag.base.Offset;
import cn.talrolor.meiya.aa.widget.tag.base.RectUtils;
import cn.talrolor.meiya.aa.widget.tag.controls.DragControl;

public class DragAttacher implements View.OnTouchListener {
    View view;
    int touchSlop;
    boolean enabled = true;
    final static int TOUCH_STATE_CLICK = 0;
    final static int TOUCH_STATE_DRAG = 1;
    /**
     * Holds TOUCH_STATE_CLICK until a move passes the slop, then TOUCH_STATE_DRAG until release or
     * cancel.
     */
    private int dragState;
    private CheckForLongPress longPressChecker;
    DragControl control;
    /**
     * Set only at ACTION_DOWN. The view moves along with the finger, so the delta from the
     * original press point in view coordinates is the step still to apply.
     */
    private int lastX = 0;
    private int lastY = 0;
    /**
     * Set when a long-click handler returns true, and it suppresses the click on release.
     */
    boolean longPressTriggered = false;

    public DragAttacher(View view) {
        this.view = view;
        view.setOnTouchListener(this);
        touchSlop = ViewConfiguration.get(view.getContext())
                .getScaledTouchSlop();
        dragState = TOUCH_STATE_CLICK;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!enabled) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                longPressTriggered = false;
                lastX = (int) event.getX();
                lastY = (int) event.getY();
                // With no fade-out subtracted, this waits the full system long-press timeout.
                scheduleLongPress(0);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // A click is sent only on release, if the gesture never became a drag and no long
                // press was consumed. Posting runs it after this event finishes dispatching.
                cancelLongPress();
                if (event.getAction() == MotionEvent.ACTION_UP
                        && dragState != TOUCH_STATE_DRAG && !longPressTriggered) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.performClick();
                        }
                    });
                }
                dragState = TOUCH_STATE_CLICK;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int x = (int) event.getX();
                int y = (int) event.getY();
                int dx = x - lastX;
                int dy = y - lastY;

                if (dragState != TOUCH_STATE_DRAG) {
                    // For example, with a slop of 16 pixels, a move of 10 by 10 stays a click,
                    // while 17 by 0 starts a drag.
                    if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                        dragState = TOUCH_STATE_DRAG;
                        cancelLongPress();
                    }
                }

                if (dragState == TOUCH_STATE_DRAG) {
                    dragBy(dx, dy);

                }
                break;
            }
        }
        // Returning true consumes every event while enabled, so the view's own touch handling does
        // not run.
        return true;
    }

    private final class CheckForLongPress implements Runnable {
        @Override
        public void run() {
            if (view.performLongClick()) {
                longPressTriggered = true;
            }
        }
    }

    private void scheduleLongPress(int fadeOut) {
        longPressTriggered = false;
        if (longPressChecker == null) {
            longPressChecker = new CheckForLongPress();
        }
        view.postDelayed(longPressChecker,
                ViewConfiguration.getLongPressTimeout() - fadeOut);

    }

    private void cancelLongPress() {
        if (longPressChecker != null) {
            view.removeCallbacks(longPressChecker);
        }
    }

    /**
     * The control may change the requested offset based on the view's current rectangle. The
     * result is added to the margins, so the view must have RelativeLayout params.
     */
    void dragBy(int dx, int dy) {
        Rect rect = getRect();
        Offset offset = control.computeOffset(rect, new Offset(dx, dy));

        RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) view
                .getLayoutParams();
        params.leftMargin += offset.x;
        params.topMargin += offset.y;
        view.setLayoutParams(params);
    }

    Rect getRect() {
        return RectUtils.getViewRect(view);
    }

    public void setControl(DragControl control) {
        this.control = control;
    }

    /**
     * Negative coordinates are clamped to 0. If the view has no params yet, wrap-content
     * RelativeLayout params are created.
     */
    public void setPosition(int x, int y) {
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) view
                .getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        params.leftMargin = x;
        params.topMargin = y;
        view.setLayoutParams(params);
    }

    /**
     * Measures the view without constraints. If its laid-out rectangle is narrower, it asks the
     * control what offset a zero move needs for the widened rectangle, adds only the horizontal
     * part to leftMargin, and clamps that at 0.
     */
    public void adjustToFit() {
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        Rect rect = getRect();
        if (rect.right - rect.left < width) {
            rect.right = rect.left + width;
            Offset offset = control.computeOffset(rect, new Offset(0, 0));
            RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) view
                    .getLayoutParams();
            params.leftMargin += offset.x;
            if (params.leftMargin < 0) {
                params.leftMargin = 0;
            }
            view.setLayoutParams(params);
        }
    }

}
