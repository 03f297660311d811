/*
 * A ListView that measures tall enough for all its rows and swallows move events, so dragging
 * never scrolls it.
 */
package cn.talrolor.meiya.aa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 不可滚动的ListView，高度展开以显示全部条目，供其它地方使用
 */
public class MyNoScrollListView extends ListView {
    public MyNoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifted right by 2 because a measure spec keeps its mode in the top two bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Moves never reach the list or its rows; down and up still pass, so taps work.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            //  不让滑动
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
