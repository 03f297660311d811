/*
 * A scroll view built on TzScrollView that declines to intercept a move whenever
 * ViewUtil.canScrollRecursively returns true for it, so the move stays with the children. The
 * vertical delta is measured from lastTouchY, which is reset on each down and on each declined
 * move.
 */
package cn.talrolor.meiya.aa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.talrolor.meiya.aa.util.ViewUtil;

public class CustomScrollView extends TzScrollView
{
    private float lastTouchY;

    public CustomScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        boolean superResult = false;

        int action = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();
        float dy = y - this.lastTouchY;

        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                this.lastTouchY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                boolean shouldIntercept = ViewUtil.canScrollRecursively(this, false, (int) dy, (int) x, (int) y);

                if (shouldIntercept) {
                    this.lastTouchY = y;
                    // super.onInterceptTouchEvent is skipped for declined moves, so the base class
                    // does not see them.
                    return superResult;
                }

                break;
        }

        superResult = super.onInterceptTouchEvent(ev);

        return superResult;
    }
}
