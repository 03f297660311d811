/*
 * A ListView that measures itself to the full height of all its rows and copies that height into
 * its layout params, so it can sit inside a scrolling parent. On a move it declines to intercept
 * whenever ViewUtil.canScrollRecursively returns true, leaving the move to its children.
 */
package cn.talrolor.meiya.aa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.talrolor.meiya.aa.util.ViewUtil;

public class CustomListView extends ListView
{
    private float lastTouchY;

    public CustomListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
        // MeasureSpec, so AT_MOST with it lets every row be measured instead of being clipped to
        // the parent.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = getMeasuredHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        boolean superResult = false;

        int action = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();
        // The delta is taken from the y stored on the last down or declined move; on a down it is
        // discarded because lastTouchY is reset below.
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
                    // Returns false without calling super, so the base class never sees declined
                    // moves.
                    return superResult;
                }

                break;
        }

        superResult = super.onInterceptTouchEvent(ev);

        return superResult;
    }
}
